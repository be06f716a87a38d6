/*
 * Wraps one format-specific controller behind the mediation adapter API. setConfig stores the
 * config, parses the app and placement ids, picks a format from adzType and platform id, and
 * creates the controller once through AdControllerFactory. getBid and setAuctionListener then
 * forward to that controller when it is an AdBidder; otherwise setAuctionListener does nothing and
 * getBid returns null.
 */
package ks.bidding.adapter;

import android.content.Context;
import android.text.TextUtils;

import ads.mediation.base.BaseAdapter;
import ads.mediation.bidding.api.AdBidder;
import ads.mediation.bidding.api.AdController;
import app.bid.core.Bid;
import ads.mediation.bidding.auction.AuctionListener;
import ads.mediation.bidding.format.AdFormat;
import app.bidding.kuaishou.AdControllerFactory;
import ads.mediation.config.AdConfig;
import ads.mediation.config.AdContext;
import ads.sdk.util.LogUtil;
import com.jh.adapters.kuaishou.SdkInitializer;

public class KsBiddingAdapter extends BaseAdapter implements AdBidder {
    private static String TAG = " DAU-Bidding-KsAdapter ";
    private AdFormat mBidAdFormat;
    /**
     * These platform ids select the interstitial variant in getAdBidFormat. ADPLAT_ID is also what
     * KsBannerAdController reports as its bid platform and placement.
     */
    public static final int ADPLAT_ID = 834;
    public static final int ADPLAT_ID2 = 835;

    private String mAppId;

    public int mPlatformId;
    private String mBuyerId;

    public KsBiddingAdapter(Context context, int platformId) {
        this.ctx = context;
        mPlatformId = platformId;
    }


    private AdFormat getAdBidFormat() {
        // Any adzType other than 0 or 1, and adzType 1 with an unrecognized platform id, fall back
        // to rewarded video.
        AdFormat adFormat = AdFormat.REWARDED_VIDEO;
        // adzType 0: banner, 1: interstitial (full or half screen by platform id)
        if (bidConfig.adzType == 0) {
            adFormat = AdFormat.BANNER;
        } else if (bidConfig.adzType == 1) {
            if (bidConfig.platformId == ADPLAT_ID) {
                adFormat = AdFormat.INTERSTITIAL;
            } else if (bidConfig.platformId == ADPLAT_ID2) {
                adFormat = AdFormat.HALFINTERSTITIAL;
            }
        }

        return adFormat;
    }

    /**
     * Uses the same check as getBid and returns null when no controller exists or the controller
     * does not bid.
     */
    private AdBidder getCurrentBidder() {
        AdController adController = mCurrentAdController;
        if (adController != null && adController instanceof AdBidder) {
            return (AdBidder) adController;
        }
        log("getCurrentBidder mCurrentAdController:" + null);

        return null;
    }

    /**
     * log日志
     */
    private void log(String msg) {
        LogUtil.LogDByDebug(TAG + "---" + msg);
    }

    @Override
    public boolean canShow() {
        return false;
    }

    @Override
    public Bid getBid() {
        AdController adController = mCurrentAdController;
        if (adController != null && adController instanceof AdBidder) {
            return ((AdBidder) adController).getBid();
        }

        return null;
    }

    @Override
    public void setAuctionListener(AuctionListener l) {
        AdController adController = mCurrentAdController;
        if (adController != null && adController instanceof AdBidder) {
            ((AdBidder) adController).setAuctionListener(l);
        }
    }

    /**
     * Only the first call creates a controller. Later calls replace bidConfig and the ids but keep
     * the controller, which still holds the first config and format.
     */
    public void setConfig(AdContext ctx, AdConfig bidConfig) {
        setConfig(ctx, mPlatformId);
        this.bidConfig = bidConfig;
        setIDVals();
        AdFormat bidAdFormat = getAdBidFormat();
        if (mBidAdFormat == null) {
            mCurrentAdController = AdControllerFactory.getDefault().make(bidAdFormat, this.bidConfig, this.ctx);
            mBidAdFormat = bidAdFormat;
        }
    }

    /**
     * adIdVals must be "appId,placementId". With fewer than two comma parts, the ids, the SDK
     * check and isCheck all stay unchanged. isCheck becomes true only for a non-empty placement
     * id; an empty one leaves it as it was.
     */
    private void setIDVals() {
        String[] idsArray = bidConfig.adIdVals.split(",");
        if (idsArray.length < 2) {
            return;
        }
        mAppId = idsArray[0];
        mPlacementId = idsArray[1];
        SdkInitializer.getInstance().checkInitSDK(ctx, bidConfig);
        log(" appId: " + mAppId);
        log(" pid: " + mPlacementId);
        if (!TextUtils.isEmpty(mPlacementId)) {
            isCheck = true;
        }
        log(" create adapter isCheck :" + isCheck);
    }
}
