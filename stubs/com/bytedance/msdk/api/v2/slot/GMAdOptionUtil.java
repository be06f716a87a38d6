// Stand-in for the GroMore mediation (msdk) SDK's slot option helper, written for this project from how its code calls it.
package com.bytedance.msdk.api.v2.slot;

public class GMAdOptionUtil {

    private GMAdOptionUtil() {
    }

    /**
     * A builder with the default options.
     */
    public static GMAdSlotGDTOption.Builder getGMAdSlotGDTOption() {
        return new GMAdSlotGDTOption.Builder();
    }
}
