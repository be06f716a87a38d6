// Stand-in for the GroMore mediation (msdk) SDK's options for GDT-served ads, written for this project from how its code calls it.
package com.bytedance.msdk.api.v2.slot;

/**
 * Made through GMAdOptionUtil.getGMAdSlotGDTOption().build().
 * Video durations are in seconds, 60 max and 5 min unless set.
 */
public class GMAdSlotGDTOption {

    private final int mGDTMaxVideoDuration;
    private final int mGDTMinVideoDuration;

    private GMAdSlotGDTOption(Builder builder) {
        mGDTMaxVideoDuration = builder.mGDTMaxVideoDuration;
        mGDTMinVideoDuration = builder.mGDTMinVideoDuration;
    }

    public int getGDTMaxVideoDuration() {
        return mGDTMaxVideoDuration;
    }

    public int getGDTMinVideoDuration() {
        return mGDTMinVideoDuration;
    }

    @Override
    public String toString() {
        return "GMAdSlotGDTOption{video=" + mGDTMinVideoDuration + ".." + mGDTMaxVideoDuration + "}";
    }

    public static class Builder {

        private int mGDTMaxVideoDuration = 60;
        private int mGDTMinVideoDuration = 5;

        public Builder setGDTMaxVideoDuration(int seconds) {
            mGDTMaxVideoDuration = seconds;
            return this;
        }

        public Builder setGDTMinVideoDuration(int seconds) {
            mGDTMinVideoDuration = seconds;
            return this;
        }

        public GMAdSlotGDTOption build() {
            return new GMAdSlotGDTOption(this);
        }
    }
}
