// Stand-in for the KS (kwad) ad SDK's init config, written for this project from how its code calls it.
package com.kwad.sdk.api;

public class SdkConfig {

    private final String mAppId;
    private final boolean mShowNotification;
    private final boolean mDebug;
    private final KsCustomController mCustomController;

    private SdkConfig(Builder builder) {
        mAppId = builder.mAppId;
        mShowNotification = builder.mShowNotification;
        mDebug = builder.mDebug;
        mCustomController = builder.mCustomController;
    }

    @Override
    public String toString() {
        return "SdkConfig{appId=" + mAppId + ", showNotification=" + mShowNotification + ", debug=" + mDebug
                + ", customController=" + (mCustomController != null) + "}";
    }

    public static class Builder {

        private String mAppId;
        private boolean mShowNotification;
        private boolean mDebug;
        private KsCustomController mCustomController;

        public Builder appId(String appId) {
            mAppId = appId;
            return this;
        }

        public Builder showNotification(boolean show) {
            mShowNotification = show;
            return this;
        }

        public Builder debug(boolean debug) {
            mDebug = debug;
            return this;
        }

        public Builder customController(KsCustomController controller) {
            mCustomController = controller;
            return this;
        }

        public SdkConfig build() {
            return new SdkConfig(this);
        }
    }
}
