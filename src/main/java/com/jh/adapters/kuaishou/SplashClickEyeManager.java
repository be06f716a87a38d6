package com.jh.adapters.kuaishou;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTSplashAd;

/**
 * The splash's "click-eye" data: a splash that shrinks into a small window over the next screen.
 */
public class SplashClickEyeManager {

    private static final SplashClickEyeManager instance = new SplashClickEyeManager();

    private boolean mSupportSplashClickEye;
    private TTSplashAd mSplashAd;
    private View mSplashView;

    public interface ClickEyeAnimationListener {
        void animationStart(int animationTime);

        void animationEnd();
    }

    public static SplashClickEyeManager getInstance() {
        return instance;
    }

    public boolean isSupportSplashClickEye() {
        return mSupportSplashClickEye;
    }

    public void setSupportSplashClickEye(boolean support) {
        mSupportSplashClickEye = support;
    }

    public TTSplashAd getSplashAd() {
        return mSplashAd;
    }

    /**
     * The splash ad that ends in a click-eye window, and its view.
     */
    public void setSplashInfo(TTSplashAd splashAd, View splashView) {
        mSplashAd = splashAd;
        mSplashView = splashView;
    }

    public void clearSplashStaticData() {
        mSplashAd = null;
        mSplashView = null;
    }

    /**
     * Moves the held splash view into a small window at the bottom right of the new screen;
     * null when no splash view is held.
     */
    public View startSplashClickEyeAnimationInTwoActivity(ViewGroup decorView, ViewGroup contentView, ClickEyeAnimationListener listener) {
        if (mSplashView == null || decorView == null) {
            return null;
        }
        if (mSplashView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mSplashView.getParent()).removeView(mSplashView);
        }
        int width = decorView.getWidth() / 3;
        int height = decorView.getHeight() / 3;
        decorView.addView(mSplashView, new ViewGroup.LayoutParams(width, height));
        mSplashView.setX(decorView.getWidth() - width);
        mSplashView.setY(decorView.getHeight() - height);
        listener.animationStart(0);
        listener.animationEnd();
        return mSplashView;
    }
}
