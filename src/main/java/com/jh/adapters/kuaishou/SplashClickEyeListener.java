/*
 * Connects a TT splash's click-eye callbacks to SplashClickEyeManager, which decides whether the
 * feature is supported. When the animation finishes, the shown view leaves its parent, the
 * manager's held ad and view are cleared, and the SDK is told the animation is done.
 */
package com.jh.adapters.kuaishou;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.ISplashClickEyeListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;

/**
 * Ends the splash's small window: it is removed once its animation is done.
 */
public class SplashClickEyeListener implements ISplashClickEyeListener {

    private final View mShowView;
    private final TTSplashAd mSplashAd;

    public SplashClickEyeListener(View showView, TTSplashAd splashAd) {
        mShowView = showView;
        mSplashAd = splashAd;
    }

    @Override
    public boolean isSupportSplashClickEye() {
        return SplashClickEyeManager.getInstance().isSupportSplashClickEye();
    }

    @Override
    public void onSplashClickEyeAnimationStart() {
    }

    @Override
    public void onSplashClickEyeAnimationFinish() {
        // The view is removed only if it is attached to a ViewGroup; a null view or a missing
        // parent is skipped.
        if (mShowView != null && mShowView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mShowView.getParent()).removeView(mShowView);
        }
        SplashClickEyeManager.getInstance().clearSplashStaticData();
        if (mSplashAd != null) {
            mSplashAd.splashClickEyeAnimationFinish();
        }
    }
}
