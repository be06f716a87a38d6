// Stand-in for the GroMore mediation (msdk) SDK's full-screen interstitial listener, written for this project from how its code calls it.
package com.bytedance.msdk.api.v2.ad.interstitialFull;

import androidx.annotation.NonNull;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;

public interface GMInterstitialFullAdListener {

    void onInterstitialFullShow();

    void onInterstitialFullClick();

    void onInterstitialFullClosed();

    void onAdOpened();

    void onAdLeftApplication();

    void onVideoComplete();

    void onVideoError();

    void onSkippedVideo();

    void onInterstitialFullShowFail(@NonNull AdError adError);

    void onRewardVerify(@NonNull RewardItem rewardItem);
}
