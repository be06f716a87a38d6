package ads.mediation.bidding.api;

import ads.mediation.bidding.auction.AuctionListener;
import app.bid.core.Bid;

/**
 * Takes part in an auction: setAuctionListener starts its bid, which it reports as a waterfall.
 */
public interface AdBidder {

    Bid getBid();

    void setAuctionListener(AuctionListener listener);

    boolean canShow();
}
