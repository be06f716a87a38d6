package com.valdarix.ad;

import android.app.Activity;
import android.view.ViewGroup;

import com.valdarix.ad.listener.DbtSplashListener;
import com.valdarix.ad.manager.DbtAdSdkManager;

/**
 * The cold splash for a script game: made, it starts in the view given (null: over the whole
 * Activity).
 */
public class DbtSplashAd {

    public DbtSplashAd(Activity activity, ViewGroup viewGroup, DbtSplashListener listener) {
        DbtAdSdkManager.getInstance().setSplashListener(listener);
        DbtAdSdkManager.getInstance().initSplash(activity, viewGroup);
    }

    public void destroy(Activity activity) {
        DbtAdSdkManager.getInstance().onDestroySplash(activity);
    }
}
