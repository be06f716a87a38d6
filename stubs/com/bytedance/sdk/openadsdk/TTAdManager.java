// Stand-in for the Pangle (openadsdk) SDK's ad manager, written for this project from how its code calls it.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {

    TTAdManager() {
    }

    /**
     * The context builds the ads' views, so an Activity is best.
     */
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
