/*
 * Collects segments in insertion order and tracks a current segment separately; the current one is
 * set only through setCurrent and need not be one of the added segments.
 */
package app.bid.model;

import app.bid.segment.Segment;
import app.bid.segment.SegmentHolder;

import java.util.ArrayList;
import java.util.List;

public class SegmentChain implements SegmentHolder {
    List<Segment> segments = new ArrayList<>();
    private Segment currentSegment;

    public SegmentChain() {
    }

    public void addSegment(Segment segment) {
        segments.add(segment);
    }

    @Override
    public Segment getCurrent() {
        return currentSegment;
    }

    public void setCurrent(Segment currentSegment) {
        this.currentSegment = currentSegment;
    }
}
