package app.bid.api;

/**
 * Why a bidder did or did not win an auction.
 */
public enum LossReason {
    DID_NOT_PARTICIPATE,
    WIN,
    TIMEOUT,
    OUTBID
}
