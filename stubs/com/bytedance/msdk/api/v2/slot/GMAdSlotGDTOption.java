// Stand-in for the GroMore mediation (msdk) SDK's options for GDT-served ads, written for this project from how its code calls it.
package com.bytedance.msdk.api.v2.slot;

/**
 * Made through GMAdOptionUtil.getGMAdSlotGDTOption().build().
 */
public class GMAdSlotGDTOption {

    private GMAdSlotGDTOption(Builder builder) {
    }

    public static class Builder {

        public GMAdSlotGDTOption build() {
            return new GMAdSlotGDTOption(this);
        }
    }
}
