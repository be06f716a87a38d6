/*
 * A source of a segment string, read through getSegment.
 */
package app.bid.segment;

public interface Segment {
    String getSegment();
}
