// Stand-in for the Mintegral (mbridge) ad SDK's Campaign, written for this project from how its code calls it.
package com.mbridge.msdk.out;

import sdkstub.StubAds;

/**
 * A copy of the stand-in setting StubAds.ad("mtg") taken when the ad is answered.
 */
public class Campaign {

    private final String mTitle;
    private final String mDesc;
    private final String mImageUrl;
    private final String mClickUrl;
    boolean mImpressed;

    /**
     * A "%s" in the setting's description names the unit the ad was loaded for.
     */
    Campaign(StubAds.Ad ad, String unitId) {
        mTitle = ad.title;
        mDesc = ad.desc != null && ad.desc.contains("%s") ? String.format(ad.desc, unitId) : ad.desc;
        mImageUrl = ad.imageUrl;
        mClickUrl = "stub://mtg/click/" + unitId;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public String getAppName() {
        return mTitle;
    }

    public String getAppDesc() {
        return mDesc;
    }

    String clickUrl() {
        return mClickUrl;
    }

    @Override
    public String toString() {
        return "Campaign{" + mTitle + "}";
    }
}
