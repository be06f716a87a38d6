// Stand-in for the KS (kwad) ad SDK's ad request, written for this project from how its code calls it.
package com.kwad.sdk.api;

public class KsScene {

    private final long mPosId;
    private final int mWidth;
    private final int mAdNum;

    private KsScene(Builder builder) {
        mPosId = builder.mPosId;
        mWidth = builder.mWidth;
        mAdNum = builder.mAdNum;
    }

    public long getPosId() {
        return mPosId;
    }

    public int getAdNum() {
        return mAdNum;
    }

    @Override
    public String toString() {
        return "KsScene{posId=" + mPosId + ", width=" + mWidth + ", adNum=" + mAdNum + "}";
    }

    public static class Builder {

        private final long mPosId;
        private int mWidth;
        private int mAdNum = 1;

        public Builder(long posId) {
            mPosId = posId;
        }

        public Builder width(int width) {
            mWidth = width;
            return this;
        }

        public Builder adNum(int adNum) {
            mAdNum = adNum;
            return this;
        }

        public KsScene build() {
            return new KsScene(this);
        }
    }
}
