// Stand-in for the GroMore mediation (msdk) SDK's options for GDT-served ads, written for this project from how its code calls it.
package com.bytedance.msdk.api.v2.slot;

/**
 * Made through GMAdOptionUtil.getGMAdSlotGDTOption().build().
 * Video durations are in seconds, 60 max and 5 min.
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

        private final int mGDTMaxVideoDuration = 60;
        private final int mGDTMinVideoDuration = 5;

        public GMAdSlotGDTOption build() {
            return new GMAdSlotGDTOption(this);
        }
    }
}
