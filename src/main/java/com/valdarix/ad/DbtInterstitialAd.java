package com.valdarix.ad;

import android.app.Activity;

import com.valdarix.ad.listener.DbtIntersListener;
import com.valdarix.ad.manager.DbtAdSdkManager;

/**
 * The interstitial for a script game: its listener and calls go to the ad manager.
 */
public class DbtInterstitialAd {

    public DbtInterstitialAd(DbtIntersListener listener) {
        DbtAdSdkManager.getInstance().setIntersListener(listener);
    }

    public boolean isInterstitialReady(String gameName) {
        return DbtAdSdkManager.getInstance().isInterstitialReady(gameName);
    }

    public void showInterstitalView(Activity activity, String gameName) {
        DbtAdSdkManager.getInstance().showInterstitalView(activity, gameName);
    }

    /**
     * The script no longer hears the interstitial.
     */
    public void destroy() {
        DbtAdSdkManager.getInstance().setIntersListener(null);
    }
}
