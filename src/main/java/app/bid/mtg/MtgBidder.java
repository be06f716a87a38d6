/*
 * Puts the MTG bidder into an auction. getPayload adds its impression to a shared BidRequest,
 * requestBid opens a notifier for the auction id and returns a bid, and the two notify methods
 * send the outcome through that notifier. The bidder is only created through MtgBidderData.build,
 * and one MtgBidderData object is shared by the bidder and every bid and notifier it creates.
 * Notices go out only for auction ids that requestBid has seen, so requestBid must run before
 * either notify call.
 */
package app.bid.mtg;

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
 * Bidder that keeps one MtgNotifier per auction id. requestBid creates it, and the notify methods
 * look it up by the auction id they are given.
 */
public class MtgBidder implements Bidder {
    private static final String TAG = "GdtBidder";
    /**
     * MtgNotifier compares this with waterfall entry names and with the winning bidder name to
     * tell whether MTG itself won.
     */
    public static String NAME = "MTG_BIDDER";
    protected final MtgConfiguration mConfiguration;
    protected final MtgBidderData mBidderData;
    /**
     * Keyed by auction id. The synchronized wrapper makes each single put or get atomic across
     * threads.
     */
    private Map<String, MtgNotifier> mMtgNotifiers;

    private void log(String s){
        LogUtil.LogDByDebug(TAG + "-" + s);
    }

    private MtgBidder(final MtgBidderData bidderData){
        mBidderData=bidderData;
        mMtgNotifiers = Collections.synchronizedMap(new HashMap<String, MtgNotifier>());
        mConfiguration = new MtgConfiguration(AppConfig.getConfiguration());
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
        MtgPayloadBuilder.getPayload(mBidderData, bidRequest, timeStamp);

    }

    @Override
    public void notifyBidderWinner(String auctionId, WaterfallQueue waterfallQueue, String notifierKey) {
        if (waterfallQueue == null) {
            return;
        }
        // A missing notifier means requestBid was never called for this auction id, and nothing is
        // sent.
        final MtgNotifier notifier = mMtgNotifiers.get(auctionId);
        if ( notifier != null){
            notifier.notifyBidderWinner(auctionId, waterfallQueue);
        }
    }

    @Override
    public void notifyDisplayWinner(String auctionId, WaterfallEntry winnerEntry, String notifierKey) {
        if (winnerEntry ==null){
            return;
        }
        MtgNotifier notifier = mMtgNotifiers.get(auctionId);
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
        final MtgNotifier notifier = new MtgNotifier(mBidderData, mConfiguration);
        // A second requestBid with the same auction id replaces the earlier notifier.
        mMtgNotifiers.put(auctionId, notifier);
        MtgBid mtgBid = new MtgBid(mBidderData);
        // Attaching the bid makes getLossCode report OUTBID instead of TIMEOUT when another bidder
        // wins.
        if (mMtgNotifiers.containsKey(auctionId)){
            mMtgNotifiers.get(auctionId).setMtgBid(mtgBid);
        }
        return mtgBid;
    }
    public static class MtgBidderData {

        protected static final String IMPRESSION_ID = "Gdt Ad Impression";

        private String mAppId;
        private String mPlacementId;
        private int mPlatformId;
        private AdFormat mAdFormat;
        private String mAuctionId;
        private String mBuyerId;
        private String mSdkInfo;

        public MtgBidderData(String appId, String placementId, int platformId, AdFormat format, String buyerId, String sdkInfo) {
            this.mAppId = appId;
            this.mPlacementId = placementId;
            this.mPlatformId = platformId;
            this.mAdFormat = format;
            this.mBuyerId = buyerId;
            this.mSdkInfo = sdkInfo;
        }

        public NamedBidder build() {
            return new MtgBidder(this);
        }

        protected String getAuctionId() {
            return mAuctionId;
        }

        public MtgBidderData setAuctionId(final String auctionId){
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
