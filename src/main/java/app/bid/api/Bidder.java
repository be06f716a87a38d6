package app.bid.api;

import app.bid.core.Bid;
import app.bid.request.BidRequest;
import app.ads.waterfall.WaterfallEntry;
import app.ads.waterfall.WaterfallQueue;

/**
 * An interface that represents a bidder taking part in an auction.
 */
public interface Bidder extends NamedBidder {

    /**
     * Returns a human-readable name of this bidder.
     */
    @Override
    String getBidderName();

    /**
     * Gets a bidder payload - typically impression information.
     */
    void getPayload(String auctionId, BidRequest bidRequest);


    /**
     * Notifies a bidder about the winner of the bidding stage.
     */
    void notifyBidderWinner(String auctionId, WaterfallQueue waterfallQueue, String impressionId);


    /**
     * Notifies a bidder about winner at display stage.
     */
    void notifyDisplayWinner(String auctionId, WaterfallEntry winnerEntry, String impressionId);


    /**
     * Requests a bid for the given auction.
     */
    Bid requestBid(String auctionId);
}
