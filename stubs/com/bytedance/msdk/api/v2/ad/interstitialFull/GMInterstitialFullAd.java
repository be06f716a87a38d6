// Stand-in for the GroMore mediation (msdk) SDK's full-screen interstitial ad, written for this project from how its code calls it.
package com.bytedance.msdk.api.v2.ad.interstitialFull;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull;

import sdkstub.StubAds;

/**
 * Loads answer on the main thread: no-fill once per StubAds.failNextLoad("gromore"), else an ad
 * copied from the setting StubAds.ad("gromore") as it is when the answer is made. Ready from the
 * load until shown or destroyed; showing puts a FullScreenOverlay on the Activity. Nothing is
 * reported after destroy().
 */
public class GMInterstitialFullAd {

    private static final String NETWORK = "gromore";
    private static final int NO_FILL = 20001;
    private static final int NOT_READY = 40001;

    private final Handler mMain = new Handler(Looper.getMainLooper());
    private volatile String mTitle;
    private volatile GMAdEcpmInfo mEcpmInfo;
    private volatile boolean mLoaded;
    private volatile boolean mShown;
    private volatile boolean mDestroyed;
    private volatile GMInterstitialFullAdListener mListener;
    private FullScreenOverlay mOverlay;

    public GMInterstitialFullAd(Activity activity, String adUnitId) {
    }

    public void loadAd(GMAdSlotInterstitialFull slot, GMInterstitialFullAdLoadCallback callback) {
        mMain.post(() -> {
            if (mDestroyed || callback == null) {
                return;
            }
            if (StubAds.takeFailure(NETWORK)) {
                callback.onInterstitialFullLoadFail(new AdError(NO_FILL, "no ad fill"));
                return;
            }
            StubAds.Ad ad = StubAds.ad(NETWORK);
            mTitle = ad.title;
            mEcpmInfo = new GMAdEcpmInfo(String.valueOf(ad.ecpm));
            mLoaded = true;
            mShown = false;
            callback.onInterstitialFullAdLoad();
            callback.onInterstitialFullCached();
        });
    }

    public boolean isReady() {
        return mLoaded && !mShown && !mDestroyed;
    }

    public void setAdInterstitialFullListener(GMInterstitialFullAdListener listener) {
        mListener = listener;
    }

    /**
     * Without a ready ad or an Activity, onInterstitialFullShowFail (posted) instead.
     */
    public void showAd(Activity activity) {
        if (!isReady() || activity == null) {
            String why = activity == null ? "no activity" : "ad not ready";
            mMain.post(() -> {
                GMInterstitialFullAdListener listener = mListener;
                if (!mDestroyed && listener != null) {
                    listener.onInterstitialFullShowFail(new AdError(NOT_READY, why));
                }
            });
            return;
        }
        mShown = true;
        onMain(() -> {
            if (mDestroyed) {
                return;
            }
            mOverlay = FullScreenOverlay.open(activity, mTitle, new FullScreenOverlay.Events() {
                @Override
                public void clicked() {
                    GMInterstitialFullAdListener listener = mListener;
                    if (listener != null) {
                        listener.onInterstitialFullClick();
                    }
                }

                @Override
                public void closed() {
                    mOverlay = null;
                    GMInterstitialFullAdListener listener = mListener;
                    if (listener != null) {
                        listener.onInterstitialFullClosed();
                    }
                }
            });
            mMain.post(() -> {
                GMInterstitialFullAdListener listener = mListener;
                if (listener != null) {
                    listener.onInterstitialFullShow();
                }
            });
        });
    }

    /**
     * The loaded ad's price; null before a load has filled.
     */
    public GMAdEcpmInfo getShowEcpm() {
        return mEcpmInfo;
    }


    /**
     * Drops the listener and takes a showing overlay away without reporting its close.
     */
    public void destroy() {
        mDestroyed = true;
        mListener = null;
        onMain(() -> {
            if (mOverlay != null) {
                mOverlay.remove();
                mOverlay = null;
            }
        });
    }

    private void onMain(Runnable action) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            mMain.post(action);
        }
    }
}
