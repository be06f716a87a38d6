package app.bid.api;

/**
 * Represents a human-readable identifier for a bidder.
 */
public interface NamedBidder {
    /**
     * Returns a human-readable name of this bidder.
     */
    String getBidderName();
}
