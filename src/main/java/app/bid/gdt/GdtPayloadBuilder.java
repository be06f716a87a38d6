/*
 * Fills a shared BidRequest with the GDT impression, buyer id and app id for one bidder.
 */
package app.bid.gdt;

import app.bid.request.BidRequest;
import app.bid.request.Impression;
import bidding.info.BidParams;
import ads.sdk.util.LogUtil;

import com.weltaria.common.utils.TypeUtil;
import com.qq.e.comm.managers.GDTAdSdk;

class GdtPayloadBuilder {

    private static final String TAG = " GdtBidderPayloadBuilder";


    /**
     * Adds one impression, the buyer id and the app id to the request, all under key GDT_ID. The three
     * entries must keep the same key. timeStamp is not read.
     */
    protected static void getPayload(final GdtBidder.GdtBidderData bidderData, final BidRequest bidRequest, final long timeStamp){
        int platformId = bidderData.getPlatformId();
        String appId = bidderData.getAppId();
        String placementId = bidderData.getPlacementId();
        // The buyer id comes from the GDT SDK at call time, not from the buyerId stored in
        // GdtBidderData.
        String buyerId = GDTAdSdk.getGDTAdManger().getBuyerId(null);

        log(" appId: " + appId + " placementId: " + placementId + " buyerId: " + buyerId);

        Impression impression = new Impression();
        // The platform id goes into the adz tag as a string, and the placement id goes into the
        // tag id below.
        impression.setAdzTag(TypeUtil.ObjectToString(platformId));

        // Width and height come from the ad format for the current orientation, so a null ad
        // format throws here.
        impression.getVideo().setHeight(bidderData.getAdFormat().getHeight(BidParams.getInstance().isLandscape()));
        impression.getVideo().setWeight(bidderData.getAdFormat().getWidth(BidParams.getInstance().isLandscape()));

        // Fixed video rules: 5 to 45 seconds, boxing not allowed, and a fixed position value.
        impression.getVideo().setMinDuration(5);
        impression.getVideo().setMaxDuration(45);
        impression.getVideo().setBoxingAllowed(0);

        impression.getVideo().setPos(7);

        impression.setTagId(placementId);
        // The list under GDT_ID must already exist in the request, because this only appends to
        // it.
        bidRequest.getImpList().get(BidParams.GDT_ID).add(impression);

        bidRequest.getExt().getBuyerId().put(BidParams.GDT_ID, buyerId);
        bidRequest.getExt().setSupportH265(BidParams.getInstance().isH265EncoderSupport());
        bidRequest.getExt().setSupportSplashZoomout(1);

        bidRequest.getApp().getAppId().put(BidParams.GDT_ID, appId);
    }

    private static void log(String s){
        LogUtil.LogDByDebug(TAG + "-" + s);
    }

}
