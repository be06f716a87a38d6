package ads.mediation.bidding.auction;

import app.ads.waterfall.WaterfallQueue;

public interface AuctionListener {

    /**
     * The bidder's result: a waterfall with its one entry (a failed bid is priced below 0).
     */
    void onAuctionCompleted(WaterfallQueue waterfall);
}
