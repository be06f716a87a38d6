// Stand-in for the Pangle (openadsdk) SDK's splash ad, written for this project from how its code calls it.
package com.bytedance.sdk.openadsdk;

/**
 * Only the click-eye (small window after the splash) part. Once startClickEye() has run, a
 * listener that supports click-eye hears onSplashClickEyeAnimationStart() when it is set, and
 * onSplashClickEyeAnimationFinish() after the app calls splashClickEyeAnimationFinish(); both are
 * posted on the main thread.
 */
public class TTSplashAd {

    private volatile boolean mClickEye;
    private volatile ISplashClickEyeListener mListener;

    public void startClickEye() {
        mClickEye = true;
    }

    public void setSplashClickEyeListener(ISplashClickEyeListener listener) {
        mListener = listener;
        StubSupport.post(() -> {
            ISplashClickEyeListener current = clickEyeListener();
            if (current == listener && current != null) {
                current.onSplashClickEyeAnimationStart();
            }
        });
    }

    /**
     * The app's move into the small window is over; the stand-in's small window ends with it.
     */
    public void splashClickEyeAnimationFinish() {
        StubSupport.post(() -> {
            ISplashClickEyeListener listener = clickEyeListener();
            if (listener != null) {
                listener.onSplashClickEyeAnimationFinish();
            }
        });
    }

    /**
     * Null unless click-eye was started and the listener supports it.
     */
    private ISplashClickEyeListener clickEyeListener() {
        ISplashClickEyeListener listener = mListener;
        return mClickEye && listener != null && listener.isSupportSplashClickEye() ? listener : null;
    }
}
