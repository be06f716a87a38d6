// Stand-in for the Pangle (openadsdk) SDK's splash click-eye (small window) listener, written for this project from how its code calls it.
package com.bytedance.sdk.openadsdk;

/**
 * Implemented by the app; TTSplashAd calls it on the main thread.
 */
public interface ISplashClickEyeListener {

    boolean isSupportSplashClickEye();

    void onSplashClickEyeAnimationStart();

    void onSplashClickEyeAnimationFinish();
}
