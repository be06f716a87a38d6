/*
 * Holds the bidding side shared by the ad type controllers. setBidConfig builds one bidding
 * adapter per platform from the settings' bid rows, and setRequestBid starts a numbered auction
 * round whose answers fill mBidEntries. When every bidder has answered, checkRequestComplete lets
 * the subtype weigh the best bid against the waterfall through isBiddingWon. The winner is kept in
 * mWinBidder, loaded with loadBid and shown with showBid. The controller is also each bidder's
 * BidAdListener, so the ad callbacks below track whether the winning ad is cached.
 */
package dau.group;

import android.content.Context;

import ad.core.config.AdConfig2;
import ads.mediation.base.BaseAdapter;
import ads.mediation.bidding.api.AdBidder;
import ads.mediation.bidding.api.BidAdListener;
import ads.mediation.bidding.auction.AuctionListener;
import ads.mediation.config.AdConfig;
import ads.mediation.config.AdContext;
import ads.sdk.util.LogUtil;
import app.ads.waterfall.WaterfallEntry;
import app.ads.waterfall.WaterfallQueue;
import com.jh.adapters.kuaishou.AdapterBase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An ad type's controller: its slot settings, its adapter classes and who won (bid or waterfall).
 */
public abstract class BaseAdController implements BidAdListener {

    /**
     * Values of AdState: whether the ad to show comes from the bid winner or from the waterfall.
     */
    public static final int STATE_BIDDING_WIN = 1;
    public static final int STATE_WATERFALL_WIN = 2;

    // set by the ad type's controller before init
    protected Context ctx;
    protected AdConfig2 config;
    protected String AdType;
    protected List<Class<?>> mAdapterClasses;
    protected List<Class<?>> mBidClasses;

    /**
     * Bidding adapters keyed by platform id, at most one per id, filled by setBidConfig.
     */
    protected final Map<Integer, BaseAdapter> mBidders = new HashMap<>();
    /**
     * This round's first waterfall entry from each bidder that has answered, keyed by platform id.
     */
    private final Map<Integer, WaterfallEntry> mBidEntries = new HashMap<>();
    /**
     * The current round's number; an auction answer carrying an older number is dropped.
     */
    private int mBidRound;
    /**
     * True while a round waits for answers, which keeps setRequestBid from starting another.
     */
    private boolean mBidPending;
    protected BaseAdapter mWinBidder;
    /**
     * The winning bid in settings units, that is the entry's per-impression price times 1000; 0
     * without a winner.
     */
    private double mWinBidPrice;
    /**
     * Set when a bid ad reports loaded, and cleared by loadBid, a failed load, a show or a failed
     * show.
     */
    private boolean mBidLoaded;
    protected AdapterBase mLostAdapter;

    /**
     * STATE_BIDDING_WIN, STATE_WATERFALL_WIN, or -1 while neither has an ad.
     */
    protected int AdState = -1;

    public void init(Context context) {
        ctx = context;
    }

    public abstract void close();

    public void onAdStarted(AdapterBase adapter) {
    }

    /**
     * The adapter class whose ADPLAT_ID is platId; null when there is none.
     */
    public Class<?> getAdapterClass(int platId) {
        if (mAdapterClasses == null) {
            return null;
        }
        for (Class<?> adapterClass : mAdapterClasses) {
            try {
                // getInt(null) reads the public static ADPLAT_ID. A class without it is logged and
                // the search goes on with the next class.
                if (adapterClass.getField("ADPLAT_ID").getInt(null) == platId) {
                    return adapterClass;
                }
            } catch (ReflectiveOperationException e) {
                log("getAdapterClass no ADPLAT_ID : " + adapterClass);
            }
        }
        return null;
    }

    public void reportPlatformRequest() {
        log("reportPlatformRequest");
    }

    protected void reportRotaRequestAd() {
        log("rota request");
    }

    protected void reportRotaRequestAdSuccess() {
        log("rota request success");
    }

    protected void reportRotaRequestAdSuccess(double startTimeMs) {
        log("rota request success, " + (System.currentTimeMillis() - startTimeMs) + " ms after the bid show");
    }

    protected void reportRotaRequestAdFail() {
        log("rota request fail");
    }

    protected void reportReqOutAdFail() {
        log("rota request out of time");
    }

    // ---------------- 竞价 ----------------

    /**
     * Builds the type's bidding adapters from the settings' bid rows, once each. A row whose
     * adIdVals has fewer than two parts has nothing to load and gets none.
     */
    protected void setBidConfig() {
        if (config == null || config.bidPlatDistribConfigs == null) {
            return;
        }
        for (AdConfig row : config.bidPlatDistribConfigs) {
            // Example: adIdVals "a,b" splits into two parts and is used, while "a" gives one part
            // and is skipped. A platform already present is skipped, so calling this again adds
            // only new platforms.
            if (mBidders.containsKey(row.platformId) || row.adIdVals == null || row.adIdVals.split(",").length < 2) {
                continue;
            }
            Class<?> bidClass = getBidClass(row.platformId);
            if (bidClass == null) {
                log("setBidConfig no bidder : " + row.platformId);
                continue;
            }
            try {
                // A bidding class needs a (Context, int) constructor and a setConfig(AdContext,
                // AdConfig) method. If either is missing, the row is logged and skipped.
                BaseAdapter bidder = (BaseAdapter) bidClass.getConstructor(Context.class, int.class).newInstance(ctx, row.platformId);
                bidClass.getMethod("setConfig", AdContext.class, AdConfig.class).invoke(bidder, new AdContext(ctx), row);
                // The controller listens to every bidder, so the ad callbacks below are shared by
                // all of them.
                bidder.setAdListener(this);
                mBidders.put(row.platformId, bidder);
            } catch (ReflectiveOperationException e) {
                log("setBidConfig failed : " + row.platformId + " " + e);
            }
        }
    }

    private Class<?> getBidClass(int platformId) {
        if (mBidClasses == null) {
            return null;
        }
        for (Class<?> bidClass : mBidClasses) {
            // A bidding class matches if either of its two id fields equals the platform id.
            for (String field : new String[]{"ADPLAT_ID", "ADPLAT_ID2"}) {
                try {
                    if (bidClass.getField(field).getInt(null) == platformId) {
                        return bidClass;
                    }
                } catch (ReflectiveOperationException e) {
                    // the class has no such id
                }
            }
        }
        return null;
    }

    /**
     * Starts an auction, unless one is still waiting for answers: each bidder answers with its
     * one-entry waterfall.
     */
    protected void setRequestBid() {
        if (mBidPending) {
            return;
        }
        // With no bidders nothing is pending and no listener is set, so this method never reaches
        // checkRequestComplete.
        mBidPending = !mBidders.isEmpty();
        mBidEntries.clear();
        // Each listener captures its own round number, so answers that arrive after a newer round
        // has started are ignored.
        final int round = ++mBidRound;
        for (final Map.Entry<Integer, BaseAdapter> bidder : mBidders.entrySet()) {
            ((AdBidder) bidder.getValue()).setAuctionListener(new AuctionListener() {
                @Override
                public void onAuctionCompleted(WaterfallQueue waterfall) {
                    if (round != mBidRound) {
                        return;
                    }
                    // Only the first entry of the bidder's waterfall is kept; the loop stops right
                    // after it.
                    for (WaterfallEntry entry : waterfall.entries()) {
                        mBidEntries.put(bidder.getKey(), entry);
                        break;
                    }
                    log("auction entry " + bidder.getKey() + " : " + mBidEntries.get(bidder.getKey()).getCPMCents());
                    // Example: with three bidders, the third answer brings the entry count to 3 >=
                    // 3 and ends the round.
                    if (isSuccessBid()) {
                        mBidPending = false;
                        // With no bid above 0, onBidFailed runs first, and checkRequestComplete
                        // still runs after it.
                        if (getBestBidder() == null) {
                            onBidFailed();
                        }
                        checkRequestComplete();
                    }
                }
            });
        }
    }

    /**
     * Every bidder has answered this round.
     */
    protected boolean isSuccessBid() {
        // Entries are keyed by bidder id, so the count reaches the bidder count only once each
        // bidder has answered. With no bidders this is true at once.
        return mBidEntries.size() >= mBidders.size();
    }

    /**
     * The bidder with the highest bid above 0, or null.
     */
    private Integer getBestBidder() {
        // A later entry must be strictly higher to replace the current best, so on a tie the first
        // seen in HashMap order is kept.
        Integer best = null;
        for (Map.Entry<Integer, WaterfallEntry> entry : mBidEntries.entrySet()) {
            if (entry.getValue().getCPMCents() > 0
                    && (best == null || entry.getValue().getCPMCents() > mBidEntries.get(best).getCPMCents())) {
                best = entry.getKey();
            }
        }
        return best;
    }

    /**
     * The best bid against the best waterfall price. Settings prices are eCPM; a bid's waterfall
     * entry is priced per impression (eCPM / 1000).
     */
    protected boolean isBiddingWon(double waterfallPrice, int waterfallPlatId) {
        Integer best = getBestBidder();
        // Each call recomputes the winner. With no bid above 0 it sets mWinBidder to null, and
        // loadBid, showBid and isBidCachedAd then do nothing or return false.
        mWinBidder = best == null ? null : mBidders.get(best);
        // Example: an entry of 0.005 gives 5.0, which beats a waterfall price of 4.5. Equal prices
        // go to the waterfall.
        mWinBidPrice = best == null ? 0 : mBidEntries.get(best).getCPMCents() * 1000;
        log("auction bid " + String.format("%.2f", mWinBidPrice) + " against waterfall " + waterfallPrice + " (" + waterfallPlatId + ")");
        return mWinBidder != null && mWinBidPrice > waterfallPrice;
    }

    protected void loadBid() {
        // Cleared before the load, so isBidCachedAd stays false until this load reports
        // onAdLoaded.
        mBidLoaded = false;
        if (mWinBidder != null) {
            // The winning adapter is also an AdBidder; the bid it won with is passed to its load.
            mWinBidder.loadAd(((AdBidder) mWinBidder).getBid());
        }
    }

    protected void showBid() {
        if (mWinBidder != null) {
            mWinBidder.showAd();
        }
    }

    protected boolean isBidCachedAd() {
        return mWinBidder != null && mBidLoaded;
    }

    /**
     * The waterfall's best adapter, which the bid beat (null without one).
     */
    protected void setSelectAdapter(AdapterBase adapter) {
        mLostAdapter = adapter;
    }

    protected HashMap getWinPriceMap() {
        HashMap<String, Object> priceMap = new HashMap<>();
        priceMap.put("price", mWinBidPrice);
        // "bid" is true only when there is a winner and AdState says the bid's ad is the one in
        // use.
        priceMap.put("bid", mWinBidder != null && AdState == STATE_BIDDING_WIN);
        return priceMap;
    }

    protected HashMap getDefaultPriceMap(double price) {
        HashMap<String, Object> priceMap = new HashMap<>();
        priceMap.put("price", price);
        priceMap.put("bid", false);
        return priceMap;
    }

    /**
     * The auction ended without a bid above 0.
     */
    protected void onBidFailed() {
        log("no bid");
    }

    public abstract void checkRequestComplete();

    // what the winning bid's ad reports

    @Override
    public void onAdRequest() {
        log("bid ad request");
    }

    @Override
    public void onAdLoaded() {
        // The ad callbacks from bidders pass no adapter, so any loaded report marks the winning
        // bid as cached.
        mBidLoaded = true;
    }

    @Override
    public void onAdLoadFailed() {
        mBidLoaded = false;
        // A failed load counts as no bid and goes through onBidFailed, which subtypes may override
        // to tell their listener.
        onBidFailed();
    }

    @Override
    public void onAdShow(String price) {
        // A shown ad is used up, so it no longer counts as cached.
        mBidLoaded = false;
    }

    @Override
    public void onAdShowFailed(String code) {
        mBidLoaded = false;
    }

    @Override
    public void onAdClick() {
    }

    @Override
    public void onAdClosed() {
    }

    @Override
    public void onAdRewarded(String reward) {
    }

    protected void bidOnResume() {
    }

    protected void bidOnPause() {
    }

    private void log(String s) {
        // Log lines carry the ad type, for example "BaseAdController-banner-no bid".
        LogUtil.LogDByDebug("BaseAdController-" + AdType + "-" + s);
    }

}
