// Stand-in for the Pangle (openadsdk) SDK's init config, written for this project from how its code calls it.
package com.bytedance.sdk.openadsdk;

import java.util.Arrays;

public class TTAdConfig {

    private final String mAppId;
    private final String mAppName;
    private final boolean mUseTextureView;
    private final int mTitleBarTheme;
    private final boolean mAllowShowNotify;
    private final int[] mDirectDownloadNetworkType;
    private final boolean mSupportMultiProcess;
    private final TTCustomController mCustomController;

    private TTAdConfig(Builder builder) {
        mAppId = builder.mAppId;
        mAppName = builder.mAppName;
        mUseTextureView = builder.mUseTextureView;
        mTitleBarTheme = builder.mTitleBarTheme;
        mAllowShowNotify = builder.mAllowShowNotify;
        mDirectDownloadNetworkType = builder.mDirectDownloadNetworkType;
        mSupportMultiProcess = builder.mSupportMultiProcess;
        mCustomController = builder.mCustomController;
    }

    public String getAppId() {
        return mAppId;
    }

    @Override
    public String toString() {
        return "TTAdConfig{appId=" + mAppId + ", appName=" + mAppName + ", textureView=" + mUseTextureView
                + ", titleBarTheme=" + mTitleBarTheme + ", allowShowNotify=" + mAllowShowNotify
                + ", directDownload=" + Arrays.toString(mDirectDownloadNetworkType)
                + ", multiProcess=" + mSupportMultiProcess + ", customController=" + (mCustomController != null) + "}";
    }

    public static class Builder {

        private String mAppId;
        private String mAppName;
        private boolean mUseTextureView;
        private int mTitleBarTheme;
        private boolean mAllowShowNotify = true;
        private int[] mDirectDownloadNetworkType = new int[0];
        private boolean mSupportMultiProcess;
        private TTCustomController mCustomController;

        public Builder appId(String appId) {
            mAppId = appId;
            return this;
        }

        public Builder useTextureView(boolean use) {
            mUseTextureView = use;
            return this;
        }

        public Builder appName(String appName) {
            mAppName = appName;
            return this;
        }

        public Builder titleBarTheme(int theme) {
            mTitleBarTheme = theme;
            return this;
        }

        public Builder allowShowNotify(boolean allow) {
            mAllowShowNotify = allow;
            return this;
        }

        public Builder directDownloadNetworkType(int... types) {
            mDirectDownloadNetworkType = types == null ? new int[0] : types.clone();
            return this;
        }

        public Builder supportMultiProcess(boolean support) {
            mSupportMultiProcess = support;
            return this;
        }

        public Builder customController(TTCustomController controller) {
            mCustomController = controller;
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig(this);
        }
    }
}
