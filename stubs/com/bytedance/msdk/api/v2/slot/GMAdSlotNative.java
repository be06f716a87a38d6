// Stand-in for the GroMore mediation (msdk) SDK's native ad request, written for this project from how its code calls it.
package com.bytedance.msdk.api.v2.slot;

/**
 * A width of 0 or less means none was asked for. A null option is replaced by the defaults.
 */
public class GMAdSlotNative {

    private final int mWidth;
    private final GMAdSlotGDTOption mGDTOption;

    public GMAdSlotNative(int width, GMAdSlotGDTOption option) {
        mWidth = width;
        mGDTOption = option != null ? option : GMAdOptionUtil.getGMAdSlotGDTOption().build();
    }

    public int getWidth() {
        return mWidth;
    }

    public GMAdSlotGDTOption getGMAdSlotGDTOption() {
        return mGDTOption;
    }

    @Override
    public String toString() {
        return "GMAdSlotNative{width=" + mWidth + ", gdt=" + mGDTOption + "}";
    }
}
