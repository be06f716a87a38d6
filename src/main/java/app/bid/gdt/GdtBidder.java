/*
 * Puts the GDT bidder into an auction. getPayload adds its impression to a shared BidRequest,
 * requestBid opens a notifier for the auction id and returns a bid, and the two notify methods
 * send the outcome through that notifier. The bidder is only created through GdtBidderData.build,
 * and one GdtBidderData object is shared by the bidder and every bid and notifier it creates.
 * Notices go out only for auction ids that requestBid has seen, so requestBid must run before
 * either notify call.
 */
package app.bid.gdt;

import app.bid.core.Bid;
import app.bid.request.BidRequest;
import ads.mediation.bidding.format.AdFormat;
import app.ads.waterfall.WaterfallEntry;
import app.ads.waterfall.WaterfallQueue;
import app.bid.api.Bidder;
import app.bid.api.NamedBidder;
import app.config.AppConfig;
import ads.sdk.util.LogUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Bidder that keeps one GdtNotifier per auction id. requestBid creates it, and the notify methods
 * look it up by the auction id they are given.
 */
public class GdtBidder implements Bidder {
    private static final String TAG = "GdtBidder";
    /**
     * GdtNotifier compares this with waterfall entry names and with the winning bidder name to
     * tell whether GDT itself won.
     */
    public static String NAME = "GDT_BIDDER";
    protected final GdtConfiguration mConfiguration;
    protected final GdtBidderData mBidderData;
    /**
     * Keyed by auction id. The synchronized wrapper makes each single put or get atomic across
     * threads.
     */
    private Map<String, GdtNotifier> mGdtNotifiers;

    private void log(String s){
        LogUtil.LogDByDebug(TAG + "-" + s);
    }

    private GdtBidder(final GdtBidderData bidderData){
        mBidderData=bidderData;
        mGdtNotifiers = Collections.synchronizedMap(new HashMap<String, GdtNotifier>());
        mConfiguration = new GdtConfiguration(AppConfig.getConfiguration());
    }

    @Override
    public String getBidderName() {
        return NAME;
    }


    @Override
    public void getPayload(String auctionId, BidRequest bidRequest) {
        // Stores the auction id on the shared data object, so it also changes what every existing
        // bid and notifier of this bidder reads.
        mBidderData.setAuctionId(auctionId);
        final long timeStamp = System.currentTimeMillis();
        GdtPayloadBuilder.getPayload(mBidderData, bidRequest, timeStamp);

    }

    @Override
    public void notifyBidderWinner(String auctionId, WaterfallQueue waterfallQueue, String notifierKey) {
        if (waterfallQueue == null) {
            return;
        }
        // A missing notifier means requestBid was never called for this auction id, and nothing is
        // sent.
        final GdtNotifier notifier = mGdtNotifiers.get(auctionId);
        if ( notifier != null){
            notifier.notifyBidderWinner(auctionId, waterfallQueue);
        }
    }

    @Override
    public void notifyDisplayWinner(String auctionId, WaterfallEntry winnerEntry, String notifierKey) {
        if (winnerEntry ==null){
            return;
        }
        GdtNotifier notifier = mGdtNotifiers.get(auctionId);
        if (notifier != null) {
            // The loser CPM argument is passed as 0.0, and the winner entry's own CPM is what gets
            // reported.
            notifier.notifyDisplayWinner(auctionId, winnerEntry, 0.0d);
        }
    }

    @Override
    public Bid requestBid(String auctionId) {

        log(" start request bid");

        mBidderData.setAuctionId(auctionId);
        final GdtNotifier notifier = new GdtNotifier(mBidderData, mConfiguration);
        // A second requestBid with the same auction id replaces the earlier notifier.
        mGdtNotifiers.put(auctionId, notifier);
        GdtBid gdtBid = new GdtBid(mBidderData);
        // Attaching the bid makes getLossCode report OUTBID instead of TIMEOUT when another bidder
        // wins.
        if (mGdtNotifiers.containsKey(auctionId)){
            mGdtNotifiers.get(auctionId).setGdtBid(gdtBid);
        }
        return gdtBid;
    }
    public static class GdtBidderData {

        protected static final String IMPRESSION_ID = "Gdt Ad Impression";

        private String mAppId;
        private String mPlacementId;
        private int mPlatformId;
        private AdFormat mAdFormat;
        private String mAuctionId;
        private String mBuyerId;
        private String mSdkInfo;

        public GdtBidderData(String appId, String placementId, int platformId, AdFormat format, String buyerId, String sdkInfo) {
            this.mAppId = appId;
            this.mPlacementId = placementId;
            this.mPlatformId = platformId;
            this.mAdFormat = format;
            this.mBuyerId = buyerId;
            this.mSdkInfo = sdkInfo;
        }

        public NamedBidder build() {
            return new GdtBidder(this);
        }

        protected String getAuctionId() {
            return mAuctionId;
        }

        public GdtBidderData setAuctionId(final String auctionId){
            mAuctionId = auctionId;
            return this;
        }

        protected String getPlacementId() {
            return mPlacementId;
        }

        protected int getPlatformId() {
            return mPlatformId;
        }

        protected AdFormat getAdFormat() {
            return mAdFormat;
        }

        protected int getTimeoutMS() {
            return 1000;
        }

        public String getAppId() {
            return mAppId;
        }

        public String getBuyerId() { return mBuyerId;}
        public String getSdkInfo() { return mSdkInfo;}
        protected String getImpressionId() {
            return IMPRESSION_ID;
        }
    }

}
