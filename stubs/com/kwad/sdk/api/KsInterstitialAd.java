// Stand-in for the KS (kwad) ad SDK's interstitial ad, written for this project from how its code calls it.
package com.kwad.sdk.api;

import android.app.Activity;

import sdkstub.StubAds;

/**
 * Shown full screen like the video ads; closing before the video's end counts as skipping it.
 */
public class KsInterstitialAd {

    private final String mTitle;
    private final int mEcpm;
    private AdInteractionListener mListener;

    KsInterstitialAd(StubAds.Ad ad) {
        mTitle = ad.title;
        mEcpm = ad.ecpm;
    }

    public int getECPM() {
        return mEcpm;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        mListener = listener;
    }

    /**
     * The config is ignored here, unlike the real SDK, which reads play options from it.
     */
    public void showInterstitialAd(Activity activity, KsVideoPlayConfig config) {
        FullScreenPlayer.show(activity, mTitle, new FullScreenPlayer.Events() {
            @Override
            public void started() {
                AdInteractionListener listener = mListener;
                if (listener != null) {
                    listener.onAdShow();
                    listener.onVideoPlayStart();
                }
            }

            @Override
            public void clicked() {
                AdInteractionListener listener = mListener;
                if (listener != null) {
                    listener.onAdClicked();
                }
            }

            @Override
            public void ended() {
                AdInteractionListener listener = mListener;
                if (listener != null) {
                    listener.onVideoPlayEnd();
                }
            }

            @Override
            public void closed(boolean beforeEnd) {
                AdInteractionListener listener = mListener;
                if (listener == null) {
                    return;
                }
                if (beforeEnd) {
                    listener.onSkippedAd();
                }
                listener.onAdClosed();
                listener.onPageDismiss();
            }
        });
    }

    public interface AdInteractionListener {

        void onAdClicked();

        void onAdShow();

        void onSkippedAd();

        void onAdClosed();

        void onPageDismiss();

        /**
         * Never called by this stub, which plays no real video.
         */
        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();
    }
}
