/*
 * Handles the small-window playback callbacks of a splash ad. When the small window finishes, it
 * hides and detaches the stored splash view, drops both references, and clears the shared splash
 * data held by the SplashClickEyeManager singleton. The start callback only logs.
 */
package com.jh.adapters.kuaishou;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashMinWindowListener;

import ads.sdk.util.LogUtil;

import java.lang.ref.SoftReference;

public class SplashMinWindowListener implements GMSplashMinWindowListener {

    /**
     * Soft references let the view and ad be reclaimed under memory pressure, so get() may return
     * null and is checked before use.
     */
    private SoftReference<View> mSplashView;
    private SoftReference<GMSplashAd> mSplashAd;
    public SplashMinWindowListener(View view, GMSplashAd splashAd) {
        mSplashView = new SoftReference<View>(view);
        mSplashAd = new SoftReference<GMSplashAd>(splashAd);
    }

    public static void removeFromParent(View view) {
        if (view == null) {
            return;
        }
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }


    @Override
    public void onMinWindowPlayFinish() {
        LogUtil.LogDByDebug(" onMinWindowPlayFinish");
        if (mSplashView != null && mSplashView.get() != null) {
            mSplashView.get().setVisibility(View.GONE);
            removeFromParent(mSplashView.get());
            mSplashView = null;
            mSplashAd = null;
        }
        // Runs even when the view was already reclaimed or removed, so the shared splash data is
        // cleared on every finish callback.
        SplashClickEyeManager.getInstance().clearSplashStaticData();
    }

    @Override
    public void onMinWindowStart() {
        LogUtil.LogDByDebug(" onMinWindowStart");
    }
}
