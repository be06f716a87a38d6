// Stand-in for the KS (kwad) ad SDK's reward video ad, written for this project from how its code calls it.
package com.kwad.sdk.api;

import android.app.Activity;

import sdkstub.StubAds;

/**
 * The reward comes when the video plays to its end; closing earlier gives none.
 */
public class KsRewardVideoAd {

    private final String mTitle;
    private final int mEcpm;
    private boolean mShown;
    private RewardAdInteractionListener mListener;

    KsRewardVideoAd(StubAds.Ad ad) {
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

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        mListener = listener;
    }

    /**
     * The config is never read in this stub, so its sound setting changes nothing; in the KS SDK
     * it sets how the reward video plays.
     */
    public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
        mShown |= FullScreenPlayer.show(activity, mTitle, new FullScreenPlayer.Events() {
            @Override
            public void started() {
                RewardAdInteractionListener listener = mListener;
                if (listener != null) {
                    listener.onVideoPlayStart();
                }
            }

            @Override
            public void clicked() {
                RewardAdInteractionListener listener = mListener;
                if (listener != null) {
                    listener.onAdClicked();
                }
            }

            @Override
            public void ended() {
                RewardAdInteractionListener listener = mListener;
                if (listener != null) {
                    listener.onRewardVerify();
                    listener.onVideoPlayEnd();
                }
            }

            @Override
            public void closed(boolean beforeEnd) {
                RewardAdInteractionListener listener = mListener;
                if (listener != null) {
                    listener.onPageDismiss();
                }
            }
        });
    }

    public interface RewardAdInteractionListener {

        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onVideoSkipToEnd(long playDuration);

        void onRewardVerify();

        void onRewardStepVerify(int taskType, int currentTaskStatus);
    }
}
