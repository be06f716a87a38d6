/*
 * Turns the HTTP reply of a remote bid request into a BidResponse: the body is decrypted with the
 * AES key from BidParams, parsed as JSON, wrapped as one RemoteBid, and also reduced to the first
 * bid's JSON as notification data. Latency runs from the time the caller recorded before sending
 * up to the moment parsing starts.
 */
package app.bid.remote;

import app.net.request.BidderErrorCodes;
import bidding.info.BidParams;
import net.jalvovia.HttpResponse;

import com.weltaria.common.utils.AESCrypt;

import ads.sdk.util.LogUtil;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseAdapter {

    private static final String TAG = "RemoteBidsBuilder";
    private static void log(String text){
        LogUtil.LogDByDebug(TAG + "-" + text);
    }

    protected static BidResponse get(HttpResponse result, String auctionId, long requestTimeBefore) {
        // Taken before decryption and parsing, so the latency covers the request up to this call
        // but not the decoding work.
        final long requestTimeMs = System.currentTimeMillis() - requestTimeBefore;

        String notificationData = "";
        List<RemoteBid> remoteBids = new LinkedList<>();
        // A null response or an empty body yields an empty bid list and empty notification data,
        // with the latency still set.
        if (result == null) {
            log(" Got empty http response");
            return new BidResponse( notificationData, remoteBids, requestTimeMs);
        }

        String bodyAsString = result.getBodyAsString();
        // 检测返回数据
        if (bodyAsString != null && !bodyAsString.isEmpty()) {
            try {
                // 解密
                String jsonString = AESCrypt.decrypt(bodyAsString, BidParams.getInstance().getAes(), null);
                log(" action ： " + auctionId);
                // 数据返回  Decode： jsonString
                log(" 数据返回 decode： " + jsonString);
                JSONObject jsonResponse = new JSONObject(jsonString);

                remoteBids = parseBidResponse(jsonResponse);
                notificationData = parseNotificationDataResponse(jsonResponse);

            } catch (JSONException e) {
                // Reached when the decrypted text is not valid JSON; both values then stay empty
                // and the caller still gets a response.
                log(" Failed to parse response json");
            }
        }

        return new BidResponse(notificationData, remoteBids, requestTimeMs    );
    }

    private static String getBidderErrorMessage(int errorCode) {
        BidderErrorCodes bidderErrorCode = BidderErrorCodes.getValue(errorCode);
        return bidderErrorCode.getErrorMessage();
    }

    private static String getBidderLogMessage(int responseCode, long timeTakenMs) {
        return "Bid request for remote finished. HTTP status: " + responseCode + ". " +
                "Time taken: " + timeTakenMs + "ms";
    }

    protected static List<RemoteBid> parseBidResponse(JSONObject jsonResponse) {
        // Always exactly one element: the whole response goes to RemoteBid, which handles its own
        // missing fields.
        List<RemoteBid> remoteBids = new LinkedList<>();

        remoteBids.add(new RemoteBid(jsonResponse));

        return remoteBids;
    }

    protected static String parseNotificationDataResponse(JSONObject jsonResponse) {
        // Takes the first bid of the first seatBid as JSON text; if any level is missing the
        // result is an empty string.
        String notificationData = "";

        try {
            notificationData = jsonResponse
                    .getJSONArray("seatBid")
                    .getJSONObject(0)
                    .getJSONArray("bid")
                    .getJSONObject(0)
                    .toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return notificationData;
    }

}
