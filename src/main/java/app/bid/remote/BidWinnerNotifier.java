/*
 * Reports a won auction back to the remote bidding server. The constructor keeps three values: the
 * server base URL, an auction id used only in log lines, and the raw bid-response JSON, with null
 * stored as empty text. notifyDisplayWinner asks buildPayload for a request body. When the body is
 * not empty, it posts it to the base URL plus ENDPOINT, passing DEFAULT_CONNECTION_TIMEOUT_MS.
 * buildPayload parses the JSON into a BidResponse and puts one URL into a ReportPayload: either
 * the loss URL with its macros filled in, or the win URL unchanged. It then serializes the payload
 * with Gson and encrypts it.
 */
package app.bid.remote;

import android.text.TextUtils;

import androidx.annotation.VisibleForTesting;

import app.ads.bid.model.BidResponse;
import app.ads.bid.model.ReportPayload;
import app.net.request.HttpRequests;
import app.ads.waterfall.WaterfallQueue;
import app.ads.waterfall.WaterfallEntry;

import bidding.info.BidParams;

import ads.sdk.util.LogUtil;

import com.google.gson.Gson;
import com.weltaria.common.utils.EncryptUtil;
import com.weltaria.common.utils.TypeUtil;

import java.util.Locale;

class BidWinnerNotifier {

    /**
     * Same path as BidParams.DBT_BIDDING_NOTIFY_BID; it is appended to the base URL given to the
     * constructor.
     */
    private static final String ENDPOINT = "/BiddingServer/bid/reportRes";
    private static final String TAG = " RemoteNotifier";

    private static final int DEFAULT_CONNECTION_TIMEOUT_MS = 2000;

    private final String mRemoteAuctionUrl;
    private final String mAuctionId;
    private final String mNotificationData;

    BidWinnerNotifier(String remoteAuctionUrl, String auctionId, final String notificationData) {
        mAuctionId = auctionId;
        mRemoteAuctionUrl = remoteAuctionUrl;
        // Empty text instead of null makes Gson return a null BidResponse, so buildPayload yields
        // an empty string and nothing is posted.
        mNotificationData = notificationData == null ? "" : notificationData;
    }


    private void log(final String message) {
        LogUtil.LogDByDebug(TAG + "-"+mAuctionId+ "-" +message);
    }


    public void notifyBidderWinner(final String bidderAuctionId, WaterfallQueue waterfallQueue) {
        // Bidder wins are not reported.
    }


    public void notifyDisplayWinner(final String displayAuctionId,WaterfallEntry waterfallEntry,double price) {
        // An empty payload, which comes from stored JSON that yields no BidResponse, ends the call
        // without any network request.
        if (TextUtils.isEmpty(buildPayload(waterfallEntry,price)))
            return;
        HttpRequests.post(mRemoteAuctionUrl+ENDPOINT,DEFAULT_CONNECTION_TIMEOUT_MS,buildPayload(waterfallEntry,price));

    }


    // Builds the encrypted report body; an empty string means there is nothing to report.
    @VisibleForTesting
    String buildPayload(WaterfallEntry waterfallEntry,double price){
        Gson gson = new Gson();
        BidResponse bidResponse = gson.fromJson(mNotificationData,BidResponse.class);
        if (bidResponse == null){
            return "";
        }
        ReportPayload bidPayload = new ReportPayload();
        // A null entry selects the loss path, where the loss URL's macros are filled in. A
        // non-null entry reports the win URL exactly as the response holds it.
        if (waterfallEntry == null){
            String lurlStr = bidResponse.getLurl();
            if (!TextUtils.isEmpty(lurlStr)&&lurlStr.contains("${AUCTION_SEAT_ID}"))   lurlStr = lurlStr.replace("${AUCTION_SEAT_ID}","waterfall");
            if (!TextUtils.isEmpty(lurlStr)&&lurlStr.contains("${AUCTION_PRICE}")){
                // Example: a price of 0.0025 becomes 2.5 here. If getAdzTag converts to an int
                // other than 789, the macro gets 2.5 × rate × 100, which is 1595.00 with rate
                // 6.38. If it converts to 789, the macro gets 2.50. Locale.US keeps the decimal
                // separator a dot.
                price = price  * 1000.0d;
                log(" waterfall 胜出 ecpm price($):"  + price);
                lurlStr = lurlStr.replace("${AUCTION_PRICE}",TypeUtil.ObjectToInt(bidResponse.getAdzTag())!=789?String.format(Locale.US,"%.2f",price*BidParams.rate* 100.0d):String.format(Locale.US,"%.2f",price));
            }

            if (!TextUtils.isEmpty(lurlStr)&&lurlStr.contains("${AUCTION_LOSS}"))  lurlStr = lurlStr.replace("${AUCTION_LOSS}",TypeUtil.ObjectToString(1));
            log(" waterfall 胜出 数据上报 ");
            // The URL is added only to a list that ReportPayload already holds. If there is none,
            // the payload is still serialized and sent without it.
            if (bidPayload.getLurls()!=null){
                bidPayload.getLurls().add(lurlStr);
            }
        } else {
            log(" bidding 胜出 数据上报 nurl");
            if (bidPayload.getNurls()!=null){
                bidPayload.getNurls().add(bidResponse.getNurl());
            }
        }

        // The returned string is a form field named ENCODE_DATA. Its value is the payload's JSON
        // passed through EncryptUtil.DBT_EasyEncrypt.
        return "ENCODE_DATA="+ EncryptUtil.DBT_EasyEncrypt(gson.toJson(bidPayload));
    }
}
