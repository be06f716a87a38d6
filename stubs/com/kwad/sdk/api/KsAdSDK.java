// Stand-in for the KS (kwad) ad SDK's entry point, written for this project from how its code calls it.
package com.kwad.sdk.api;

import android.content.Context;
import android.util.Log;

public class KsAdSDK {

    private static final String TAG = "StubKsSdk";

    private static volatile SdkConfig sConfig;
    private static volatile KsLoadManager sLoadManager;

    /**
     * Records the config; from then on getLoadManager() answers a loader.
     */
    public static synchronized void init(Context context, SdkConfig config) {
        sConfig = config;
        if (sLoadManager == null) {
            sLoadManager = new KsLoadManager();
        }
        Log.d(TAG, "init " + config);
    }

    /**
     * The config of the last init (null before one).
     */
    public static SdkConfig getConfig() {
        return sConfig;
    }

    /**
     * Null until init.
     */
    public static KsLoadManager getLoadManager() {
        return sLoadManager;
    }

    public static String getSDKVersion() {
        return "stub-1.0";
    }
}
