/*
 * Builds the encrypted form body for a remote bid request. A single BidRequest is created, each
 * eligible bidder writes its own impression data into it, then app and device fields are filled
 * from BidParams and the Android build info. The result is serialized with Gson, encrypted, and
 * sent as the ENCODE_DATA form field. The builder's auction id must be set before the call, as
 * RemoteBidder.buildPayload does.
 */
package app.bid.remote;

import app.bid.api.Bidder;
import app.bid.api.NamedBidder;
import app.bid.filter.BidderFilter;
import app.bid.request.BidRequest;
import bidding.info.BidParams;

import com.google.gson.Gson;
import com.weltaria.common.utils.EncryptUtil;
import com.weltaria.common.utils.TypeUtil;

import ads.sdk.util.LogUtil;

import java.util.ArrayList;

public class PayloadBuilder {

    private static final String TAG = " RemoteBidderPayloadBuilder";

    private static void log(String msg) {
        LogUtil.LogDByDebug(TAG + "-" + msg);
    }

    // 生产负载数据
    protected static String getPayload(RemoteBidder.Builder builder) {
        // Stays empty if anything below throws, so a failed build returns an empty string, which
        // the caller still posts.
        String payload = "";
        try {
            BidRequest bidRequest = new BidRequest();    // BidRequest 数据全部集中到bidRequest对象里

            // Both keys are created before any bidder writes, so both lists are present even
            // if no bidder adds to them.
            bidRequest.getImpList().put(BidParams.GDT_ID, new ArrayList<>());
            bidRequest.getImpList().put(BidParams.MTG_ID, new ArrayList<>());


            // Iterates the builder's bidder list in order; an empty list still produces a request
            // with the two empty imp lists.
            for( NamedBidder entry : builder.getBidders()) {

                // Only bidders that implement Bidder and whose name maps to a remote name
                // contribute; the others are skipped without error.
                if (entry instanceof Bidder){
                    Bidder bidder = (Bidder) entry;
                    String remoteName = BidderFilter.remoteNameFromBidderName(bidder.getBidderName());
                    if (remoteName != null) {
                        // Each bidder writes into the same request object, so all bidders share
                        // the imp lists created above.
                        bidder.getPayload(builder.getAuctionId(), bidRequest);
                    }
                }

            }
            /////////////////////////////////////////  请求应用级参数  /////////////////////////////////////////////////////////////////////

            bidRequest.setCurrency(BidParams.getInstance().getCurrency());
            bidRequest.setBidType(BidParams.getInstance().getBidType());

            bidRequest.getApp().setBundle(BidParams.getInstance().getAppPkgName());
            bidRequest.getApp().setName(BidParams.getInstance().getAppName());
            bidRequest.getApp().setVer(BidParams.getInstance().getVersionName());
            if (BidParams.getInstance().isLandscape()) {
                bidRequest.getApp().setOrientation(2);
            } else {
                bidRequest.getApp().setOrientation(1);
            }
            // 是否同意相关的隐私政策
            bidRequest.getApp().setPrivacypolicy(1);


            /////////////////////////////////////////  请求设备级参数  /////////////////////////////////////////////////////////////////////////////////
            bidRequest.getDevice().setUa(BidParams.getInstance().getUa());
            bidRequest.getDevice().setHeight(BidParams.getInstance().getScreenHeight());
            bidRequest.getDevice().setWeight(BidParams.getInstance().getScreenWidth());
            bidRequest.getDevice().setConnectionType(BidParams.getInstance().getConnectionType());
            bidRequest.getDevice().setRegion(BidParams.getInstance().getRegion());
            bidRequest.getDevice().setDeviceType(BidParams.getInstance().getDeviceType());
            bidRequest.getDevice().setMake(android.os.Build.MANUFACTURER);
            bidRequest.getDevice().setModel(android.os.Build.MODEL);
            bidRequest.getDevice().setOs("Android");
            // SDK_INT is an integer API level, converted to a string for the OS version field.
            bidRequest.getDevice().setOsv(TypeUtil.ObjectToString(android.os.Build.VERSION.SDK_INT));
            bidRequest.getDevice().setLanguage(BidParams.getInstance().getLanguage());
            bidRequest.getDevice().setAndroidId(BidParams.getInstance().getAndroidId());
            bidRequest.getDevice().setOaid(BidParams.getInstance().getOAID());
            bidRequest.getDevice().setTimeZone(BidParams.getInstance().getTimeZone());
            bidRequest.getDevice().setGaid(BidParams.getInstance().getGAID());


            bidRequest.getDevice().setImei(BidParams.getInstance().getIMEI());

            // dnt, lmt and, below, coppa are fixed at 0 instead of being read from BidParams.
            bidRequest.getDevice().setDnt(0);
            bidRequest.getDevice().setLmt(0);

            bidRequest.setApiVer(BidParams.getInstance().getApiVer());

            bidRequest.setCoppa(0);

            Gson gson = new Gson();
            String requestData = gson.toJson(bidRequest);
            String encodedData = EncryptUtil.DBT_EasyEncrypt(requestData);
            log(" 数据请求 requestData:" + requestData);
            // Sent as a single form field, matching the form-urlencoded content type that
            // HttpRequests.post sets.
            payload = "ENCODE_DATA=" + encodedData;

        } catch (Exception ex) {
            // Any exception, including one thrown by a bidder's getPayload, is only logged and the
            // empty payload is returned.
            log(" Bid request for Remote Exception " + ex);
        }

        return payload;
    }

}
