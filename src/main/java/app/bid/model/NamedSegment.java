/*
 * Holds a single segment string given at construction and returns it unchanged.
 */
package app.bid.model;

import app.bid.segment.Segment;

public class NamedSegment implements Segment {

    String segment;

    public NamedSegment(String segment) {
        this.segment = segment;
    }

    @Override
    public String getSegment() {
        return segment;
    }
}
