// Stand-in for the Pangle (openadsdk) SDK's feed ad, written for this project from how its code calls it.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import sdkstub.StubAds;

/**
 * patternType 2 in the setting makes it a video ad.
 */
public class TTFeedAd extends TTNativeAd {

    private static final int IMAGE_MODE_LARGE = 3;
    private static final int IMAGE_MODE_VIDEO = 5;

    private final boolean mVideo;
    private final Context mContext;
    private View mPlayer;

    TTFeedAd(StubAds.Ad ad, String codeId, Context context) {
        super(ad, codeId);
        mVideo = ad.patternType == 2;
        mContext = context;
    }

    /**
     * 5 for a video ad, 3 for a large image.
     */
    public int getImageMode() {
        return mVideo ? IMAGE_MODE_VIDEO : IMAGE_MODE_LARGE;
    }

    /**
     * The same plain frame standing for the player on every call, or null for an image ad.
     */
    public View getAdView() {
        if (!mVideo || mContext == null) {
            return null;
        }
        if (mPlayer == null) {
            FrameLayout player = new FrameLayout(mContext);
            TextView label = new TextView(mContext);
            label.setText("video");
            player.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            mPlayer = player;
        }
        return mPlayer;
    }
}
