/*
 * Gives the Segment that is current when it is called.
 */
package app.bid.segment;

public interface SegmentHolder {
    Segment getCurrent();
}
