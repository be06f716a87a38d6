/*
 * Fills a shared BidRequest with the MTG impression, buyer id and app id for one bidder.
 */
package app.bid.mtg;

import app.bid.request.BidRequest;
import app.bid.request.Impression;
import bidding.info.BidParams;
import ads.sdk.util.LogUtil;

import com.mbridge.msdk.mbbid.out.BidManager;
import com.weltaria.common.UserApp;
import com.weltaria.common.utils.TypeUtil;

class MtgPayloadBuilder {

    private static final String TAG = " MtgBidderPayloadBuilder";


    /**
     * Adds one impression, the buyer id and the app id to the request, all under key MTG_ID. The three
     * entries must keep the same key. timeStamp is not read.
     */
    protected static void getPayload(final MtgBidder.MtgBidderData bidderData, final BidRequest bidRequest, final long timeStamp){
        int platformId = bidderData.getPlatformId();
        String appId = bidderData.getAppId();
        String placementId = bidderData.getPlacementId();
        String sdkInfo = bidderData.getSdkInfo();
        // The buyer id is read from the bidding SDK for the current app at call time, not from the
        // buyerId stored in MtgBidderData.
        String buyerId = BidManager.getBuyerUid(UserApp.curApp());

        log(" platformId: " + platformId + " placementId: " + placementId + " sdkInfo: " + sdkInfo );
        log(" buyerId: " + buyerId);

        Impression impression = new Impression();
        impression.setAdzTag(TypeUtil.ObjectToString(platformId));
        impression.setTagId(placementId);
        // The sdkInfo string is sent as the display manager version. Unlike the GDT builder, this
        // one sets no video size or duration.
        impression.setDisplayManagerVer(sdkInfo);

        // The list under MTG_ID must already exist in the request, because this only appends to
        // it.
        bidRequest.getImpList().get(BidParams.MTG_ID).add(impression);

        bidRequest.getExt().getBuyerId().put(BidParams.MTG_ID, buyerId);


        bidRequest.getApp().getAppId().put(BidParams.MTG_ID, appId);
    }

    private static void log(String s){
        LogUtil.LogDByDebug(TAG + "-" + s);
    }

}
