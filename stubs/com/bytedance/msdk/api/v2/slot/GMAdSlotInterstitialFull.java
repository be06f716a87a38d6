// Stand-in for the GroMore mediation (msdk) SDK's full-screen interstitial request, written for this project from how its code calls it.
package com.bytedance.msdk.api.v2.slot;

public class GMAdSlotInterstitialFull {

    private final GMAdSlotGDTOption mGDTOption;
    private final int mImageWidth;
    private final int mImageHeight;
    private final float mVolume;
    private final String mUserID;
    private final String mRewardName;
    private final int mRewardAmount;
    private final int mOrientation;

    private GMAdSlotInterstitialFull(Builder builder) {
        mGDTOption = builder.mGDTOption;
        mImageWidth = builder.mImageWidth;
        mImageHeight = builder.mImageHeight;
        mVolume = builder.mVolume;
        mUserID = builder.mUserID;
        mRewardName = builder.mRewardName;
        mRewardAmount = builder.mRewardAmount;
        mOrientation = builder.mOrientation;
    }

    public GMAdSlotGDTOption getGMAdSlotGDTOption() {
        return mGDTOption;
    }

    @Override
    public String toString() {
        return "GMAdSlotInterstitialFull{image=" + mImageWidth + "x" + mImageHeight + ", volume=" + mVolume
                + ", userID=" + mUserID + ", reward=" + mRewardAmount + " " + mRewardName
                + ", orientation=" + mOrientation + "}";
    }

    public static class Builder {

        private GMAdSlotGDTOption mGDTOption;
        private int mImageWidth;
        private int mImageHeight;
        private float mVolume = 1f;
        private String mUserID;
        private String mRewardName;
        private int mRewardAmount;
        private int mOrientation = 1;

        public Builder setGMAdSlotGDTOption(GMAdSlotGDTOption option) {
            mGDTOption = option;
            return this;
        }

        public Builder setImageAdSize(int width, int height) {
            mImageWidth = width;
            mImageHeight = height;
            return this;
        }

        public Builder setVolume(float volume) {
            mVolume = volume;
            return this;
        }

        public Builder setUserID(String userID) {
            mUserID = userID;
            return this;
        }

        public Builder setRewardName(String rewardName) {
            mRewardName = rewardName;
            return this;
        }

        public Builder setRewardAmount(int rewardAmount) {
            mRewardAmount = rewardAmount;
            return this;
        }

        public Builder setOrientation(int orientation) {
            mOrientation = orientation;
            return this;
        }

        public GMAdSlotInterstitialFull build() {
            return new GMAdSlotInterstitialFull(this);
        }
    }
}
