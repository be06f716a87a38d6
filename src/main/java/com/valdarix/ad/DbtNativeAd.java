package com.valdarix.ad;

import android.app.Activity;

import com.valdarix.ad.listener.DbtNativeListener;
import com.valdarix.ad.manager.DbtAdSdkManager;

/**
 * The big feed ad for a script game: its listener and calls go to the ad manager.
 */
public class DbtNativeAd {

    public DbtNativeAd(DbtNativeListener listener) {
        DbtAdSdkManager.getInstance().setNativeListener(listener);
    }

    public void showNative(Activity activity, int index) {
        DbtAdSdkManager.getInstance().showFeedNative(activity, index);
    }

    public void removeNative() {
        DbtAdSdkManager.getInstance().removeFeedNativeAds();
    }
}
