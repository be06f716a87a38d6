/*
 * Stand-in for the GDT ad SDK's video options, written for this project from how its code calls
 * it. The values are only kept.
 */
package com.qq.e.ads.cfg;

public class VideoOption {

    private final int mAutoPlayPolicy;
    private final boolean mAutoPlayMuted;
    private final boolean mNeedCoverImage;
    private final boolean mNeedProgressBar;
    private final boolean mEnableDetailPage;
    private final boolean mEnableUserControl;

    private VideoOption(Builder builder) {
        mAutoPlayPolicy = builder.mAutoPlayPolicy;
        mAutoPlayMuted = builder.mAutoPlayMuted;
        mNeedCoverImage = builder.mNeedCoverImage;
        mNeedProgressBar = builder.mNeedProgressBar;
        mEnableDetailPage = builder.mEnableDetailPage;
        mEnableUserControl = builder.mEnableUserControl;
    }

    @Override
    public String toString() {
        return "VideoOption{autoPlayPolicy=" + mAutoPlayPolicy + ", autoPlayMuted=" + mAutoPlayMuted
                + ", needCoverImage=" + mNeedCoverImage + ", needProgressBar=" + mNeedProgressBar
                + ", enableDetailPage=" + mEnableDetailPage + ", enableUserControl=" + mEnableUserControl + "}";
    }

    public static class Builder {

        private int mAutoPlayPolicy;
        private boolean mAutoPlayMuted = true;
        private boolean mNeedCoverImage = true;
        private boolean mNeedProgressBar = true;
        private boolean mEnableDetailPage = true;
        private boolean mEnableUserControl;

        public Builder setAutoPlayPolicy(int policy) {
            mAutoPlayPolicy = policy;
            return this;
        }

        public Builder setAutoPlayMuted(boolean muted) {
            mAutoPlayMuted = muted;
            return this;
        }

        public Builder setNeedCoverImage(boolean need) {
            mNeedCoverImage = need;
            return this;
        }

        public Builder setNeedProgressBar(boolean need) {
            mNeedProgressBar = need;
            return this;
        }

        public Builder setEnableDetailPage(boolean enable) {
            mEnableDetailPage = enable;
            return this;
        }

        public Builder setEnableUserControl(boolean enable) {
            mEnableUserControl = enable;
            return this;
        }

        public VideoOption build() {
            return new VideoOption(this);
        }
    }
}
