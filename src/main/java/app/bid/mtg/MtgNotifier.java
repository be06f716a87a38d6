/*
 * Turns an MTG auction outcome into a request to the configured notice URL. notifyBidderWinner
 * takes the top two bidder entries of a waterfall queue, and notifyDisplayWinner takes the display
 * winner. Both reach notifyWinner, which builds the URL in processUrl and sends it through
 * HttpRequests.get with a 2000 ms timeout. The bid attached by setMtgBid and the default flag set
 * by the auction-id constructor only affect getLossCode.
 */
package app.bid.mtg;

import bidding.info.DeviceInfoUtils;
import app.ads.waterfall.WaterfallEntry;
import app.ads.waterfall.WaterfallQueue;
import app.bid.api.LossReason;
import app.config.AppConfig;
import app.net.request.HttpRequests;
import ads.sdk.util.LogUtil;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends bid win notifications for Mtg bids.
 */
class MtgNotifier {

    private static final String TAG = "GdtNotifier";

    /**
     * Of these placeholders, only AUCTION_PRICE and AUCTION_SEAT_ID are replaced in processUrl.
     */
    private static final String AUCTION_MBR = "${AUCTION_MBR}";
    private static final String AUCTION_CURRENCY = "${AUCTION_CURRENCY}";
    private static final String AUCTION_AD_ID = "${AUCTION_AD_ID}";
    private static final String AUCTION_LOSS = "${AUCTION_LOSS}";
    private static final String AUCTION_ID = "${AUCTION_ID}";
    private static final String AUCTION_BID_ID = "${AUCTION_BID_ID}";
    private static final String AUCTION_IMP_ID = "${AUCTION_IMP_ID}";
    private static final String AUCTION_SEAT_ID = "${AUCTION_SEAT_ID}";
    private static final String AUCTION_PRICE = "${AUCTION_PRICE}";
    private final MtgConfiguration mConfiguration;
    private final MtgBidder.MtgBidderData mBidderData;
    private final int DEFAULT_TIMEOUT_MS = 2000;
    /**
     * Stays null until setMtgBid is called, which getLossCode reads as TIMEOUT.
     */
    private MtgBid mMtgBid;
    private boolean mIsDefault;

    /**
     * When this is empty, getPackageName falls back to the app context's package name.
     */
    private String mPackageName = "";
    private String mIdfa = "";

    public MtgNotifier(MtgBidder.MtgBidderData bidderData, MtgConfiguration configuration) {
        mBidderData = bidderData;
        mConfiguration = configuration;
    }

    // This constructor is used when no bidding attempt was made
    protected MtgNotifier(final String auctionId, final MtgConfiguration configuration) {
        // Empty bidder data carries only the auction id, and the default flag makes getLossCode
        // report DID_NOT_PARTICIPATE.
        this(new MtgBidder.MtgBidderData("", "", 0, null,"","").setAuctionId(auctionId), configuration);
        mIsDefault = true;
    }

    /**
     * The price to report is the top entry's CPM unless the top entry is MTG, then the
     * runner-up's. Example: MTG first at 500 and second at 300 gives 300. MTG alone, or a null
     * first entry, gives 0.
     */
    protected static Double getCPMCents(final WaterfallEntry first,
                                        final WaterfallEntry second) {
        if (first == null) {
            return 0d;
        }
        if (!MtgBidder.NAME.equals(first.getEntryName())) {
            return first.getCPMCents();
        }
        return second != null ? second.getCPMCents() : 0d;
    }

    protected static String getEntryName(final WaterfallEntry waterfallEntry) {
        return waterfallEntry == null ? null : waterfallEntry.getEntryName();
    }

    private void log(String s){
        LogUtil.LogDByDebug(TAG + "-" + s);
    }

    /**
     * The order matters. A default notifier wins over everything, then an MTG win. If no bid was
     * attached it is TIMEOUT, otherwise OUTBID.
     */
    protected LossReason getLossCode(final String winningBidder) {
        if (mIsDefault) {
            return LossReason.DID_NOT_PARTICIPATE;
        }
        if (MtgBidder.NAME.equals(winningBidder)) {
            return LossReason.WIN;
        }
        if (mMtgBid == null) {
            return LossReason.TIMEOUT;
        }
        return LossReason.OUTBID;
    }

    protected String getPackageName() {
        return TextUtils.isEmpty(mPackageName) ? AppConfig.getAppContext().getPackageName() : mPackageName;
    }

    public void notifyBidderWinner(final String auctionId, WaterfallQueue queue) {

        // Indices 0 and 1 are both read, so the helper must return an array of at least two slots,
        // with null for a missing entry.
        final WaterfallEntry[] twoEntries = DeviceInfoUtils.getFirstAndSecondBidderEntries(queue);
        notifyWinner(auctionId, getEntryName(twoEntries[0]),
                getCPMCents(twoEntries[0], twoEntries[1]), false);
    }

    public void notifyDisplayWinner(final String auctionId, WaterfallEntry winnerEntry, final double loserCpm) {
        // A null winner gives a null winner name and a CPM of 0.
        notifyWinner(auctionId, getEntryName(winnerEntry),
                winnerEntry == null ? 0 : winnerEntry.getCPMCents(), true);
    }

    protected void notifyWinner(final String auctionId,
                                final String winningBidder,
                                final Double cpm,
                                final boolean isDisplay) {

        // The URL comes only from the notice URL, the placement id and the package name.
        final String url = processUrl(isDisplay, auctionId, winningBidder, cpm);
        HttpRequests.get(url, getTimeout());
    }

    @SuppressLint("CatchGeneralException")
    protected String processUrl(boolean isDisplay, String auctionId,
                                String winningBidder, Double cpm) {
        String endpoint = getEndpoint();
        try {
            // The limit of 2 keeps everything after the first underscore as the price. Example:
            // "12345_250" gives 250, "a_1_2" gives "1_2", and an id without an underscore gives an
            // empty price.
            final String[] placementId = mBidderData.getPlacementId().split("_", 2);

            final String price = placementId.length >= 2 ? placementId[1] : "";
            Map<String, String> replacements = new HashMap<String, String>() {
                {
                    put(AUCTION_PRICE, price);
                    // Filled by getPackageName, which uses the app context's package name unless
                    // setPackageName stored a non-empty one.
                    put(AUCTION_SEAT_ID, getPackageName());
                }
            };

            for (Map.Entry<String, String> entry : replacements.entrySet()) {
                // String.replace swaps every occurrence of a placeholder, and a null value becomes
                // an empty string.
                endpoint = endpoint.replace(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }

        } catch (Throwable throwable) {
            //ignore
        }
        // An exception inside the try, such as from a null placement id, returns the endpoint with
        // only the replacements done before the failure.
        return endpoint;
    }

    private int getTimeout() {
        // A fixed 2000 ms, separate from the 1000 ms that MtgBidderData.getTimeoutMS returns.
        return DEFAULT_TIMEOUT_MS;
    }

    private String getEndpoint() {
        return mConfiguration.getNoticeUrl();
    }

    protected void setMtgBid(MtgBid mtgBid) {
        mMtgBid = mtgBid;
    }

    protected void setPackageName(String packageName) {
        mPackageName = packageName;
    }

}
