package com.valdarix.ad;

import android.app.Activity;

import com.valdarix.ad.listener.DbtBannerListener;
import com.valdarix.ad.manager.DbtAdSdkManager;

/**
 * The banner for a script game: its listener and calls go to the ad manager.
 */
public class DbtBannerAd {

    public DbtBannerAd(DbtBannerListener listener) {
        DbtAdSdkManager.getInstance().setBannerListener(listener);
    }

    /**
     * position is the banner's position (1: bottom).
     */
    public void showBanner(Activity activity, int position) {
        DbtAdSdkManager.getInstance().showBanner(position, false);
    }

    public void hideBanner(Activity activity) {
        DbtAdSdkManager.getInstance().hiddenBanner();
    }
}
