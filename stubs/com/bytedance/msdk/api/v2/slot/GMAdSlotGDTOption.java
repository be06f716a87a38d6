// Stand-in for the GroMore mediation (msdk) SDK's options for GDT-served ads, written for this project from how its code calls it.
package com.bytedance.msdk.api.v2.slot;

/**
 * Made through GMAdOptionUtil.getGMAdSlotGDTOption().build().
 * Video durations are in seconds, 60 max and 5 min.
 */
public class GMAdSlotGDTOption {

    private static final int GDT_MAX_VIDEO_DURATION = 60;
    private static final int GDT_MIN_VIDEO_DURATION = 5;

    private GMAdSlotGDTOption() {
    }

    public int getGDTMaxVideoDuration() {
        return GDT_MAX_VIDEO_DURATION;
    }

    public int getGDTMinVideoDuration() {
        return GDT_MIN_VIDEO_DURATION;
    }

    @Override
    public String toString() {
        return "GMAdSlotGDTOption{video=" + GDT_MIN_VIDEO_DURATION + ".." + GDT_MAX_VIDEO_DURATION + "}";
    }

    public static class Builder {

        public GMAdSlotGDTOption build() {
            return new GMAdSlotGDTOption();
        }
    }
}
