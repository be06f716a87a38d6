// Stand-in for the Pangle (openadsdk) SDK's ad request, written for this project from how its code calls it.
package com.bytedance.sdk.openadsdk;

public class AdSlot {

    private final String mCodeId;
    private final boolean mSupportDeepLink;
    private final int mImgAcceptedWidth;
    private final int mImgAcceptedHeight;
    private final float mExpressViewAcceptedWidth;
    private final float mExpressViewAcceptedHeight;
    private final int mAdCount;

    private AdSlot(Builder builder) {
        mCodeId = builder.mCodeId;
        mSupportDeepLink = builder.mSupportDeepLink;
        mImgAcceptedWidth = builder.mImgAcceptedWidth;
        mImgAcceptedHeight = builder.mImgAcceptedHeight;
        mExpressViewAcceptedWidth = builder.mExpressViewAcceptedWidth;
        mExpressViewAcceptedHeight = builder.mExpressViewAcceptedHeight;
        mAdCount = builder.mAdCount;
    }

    /**
     * Only the code id and the express size can be read back here; deep-link support, the image
     * size and the ad count appear only in toString(), unlike the SDK's AdSlot, which has getters
     * for them too.
     */
    public String getCodeId() {
        return mCodeId;
    }

    /**
     * In dp.
     */
    public float getExpressViewAcceptedWidth() {
        return mExpressViewAcceptedWidth;
    }

    /**
     * In dp.
     */
    public float getExpressViewAcceptedHeight() {
        return mExpressViewAcceptedHeight;
    }

    @Override
    public String toString() {
        return "AdSlot{codeId=" + mCodeId + ", deepLink=" + mSupportDeepLink + ", image=" + mImgAcceptedWidth
                + "x" + mImgAcceptedHeight + ", express=" + mExpressViewAcceptedWidth + "x"
                + mExpressViewAcceptedHeight + ", adCount=" + mAdCount + "}";
    }

    public static class Builder {

        private String mCodeId;
        private boolean mSupportDeepLink;
        private int mImgAcceptedWidth;
        private int mImgAcceptedHeight;
        private float mExpressViewAcceptedWidth;
        private float mExpressViewAcceptedHeight;
        private int mAdCount = 1;

        public Builder setCodeId(String codeId) {
            mCodeId = codeId;
            return this;
        }

        public Builder setSupportDeepLink(boolean support) {
            mSupportDeepLink = support;
            return this;
        }

        /**
         * In px.
         */
        public Builder setImageAcceptedSize(int width, int height) {
            mImgAcceptedWidth = width;
            mImgAcceptedHeight = height;
            return this;
        }

        /**
         * In dp; 0 leaves that side free.
         */
        public Builder setExpressViewAcceptedSize(float width, float height) {
            mExpressViewAcceptedWidth = width;
            mExpressViewAcceptedHeight = height;
            return this;
        }

        public Builder setAdCount(int count) {
            mAdCount = count;
            return this;
        }

        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
