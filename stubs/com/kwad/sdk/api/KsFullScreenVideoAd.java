// Stand-in for the KS (kwad) ad SDK's full-screen video ad, written for this project from how its code calls it.
package com.kwad.sdk.api;

import android.app.Activity;

import sdkstub.StubAds;

/**
 * Closing before the video's end counts as skipping it.
 */
public class KsFullScreenVideoAd {

    private final String mTitle;
    private final int mEcpm;
    private boolean mShown;
    private FullScreenVideoAdInteractionListener mListener;

    KsFullScreenVideoAd(StubAds.Ad ad) {
        mTitle = ad.title;
        mEcpm = ad.ecpm;
    }

    public int getECPM() {
        return mEcpm;
    }

    /**
     * True until shown.
     */
    public boolean isAdEnable() {
        return !mShown;
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        mListener = listener;
    }

    /**
     * KsVideoPlayConfig is ignored by this stub, while the real SDK takes play options such as
     * landscape display from it.
     */
    public void showFullScreenVideoAd(Activity activity, KsVideoPlayConfig config) {
        mShown |= FullScreenPlayer.show(activity, mTitle, new FullScreenPlayer.Events() {
            @Override
            public void started() {
                FullScreenVideoAdInteractionListener listener = mListener;
                if (listener != null) {
                    listener.onVideoPlayStart();
                }
            }

            @Override
            public void clicked() {
                FullScreenVideoAdInteractionListener listener = mListener;
                if (listener != null) {
                    listener.onAdClicked();
                }
            }

            @Override
            public void ended() {
                FullScreenVideoAdInteractionListener listener = mListener;
                if (listener != null) {
                    listener.onVideoPlayEnd();
                }
            }

            @Override
            public void closed(boolean beforeEnd) {
                FullScreenVideoAdInteractionListener listener = mListener;
                if (listener == null) {
                    return;
                }
                if (beforeEnd) {
                    listener.onSkippedVideo();
                }
                listener.onPageDismiss();
            }
        });
    }

    public interface FullScreenVideoAdInteractionListener {

        void onAdClicked();

        void onPageDismiss();

        /**
         * Never called by this stub, which plays no real video.
         */
        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onSkippedVideo();
    }
}
