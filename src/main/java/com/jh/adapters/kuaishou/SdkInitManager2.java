/*
 * Keeps one flag so that GMMediationAdSdk.initialize runs at most once; isSdkInit lets callers see
 * whether it has run.
 */
package com.jh.adapters.kuaishou;

import android.content.Context;

import com.bytedance.msdk.api.v2.GMMediationAdSdk;

/**
 * Starts the GroMore mediation SDK once.
 */
public class SdkInitManager2 {

    private static final SdkInitManager2 instance = new SdkInitManager2();

    private boolean isInit;

    public static SdkInitManager2 getInstance() {
        return instance;
    }

    public boolean isSdkInit() {
        return isInit;
    }

    /**
     * Synchronized together with the flag. App ids passed on later calls are ignored.
     */
    public synchronized void initSDK(Context context, String appId) {
        if (!isInit) {
            GMMediationAdSdk.initialize(context.getApplicationContext(), appId);
            isInit = true;
        }
    }
}
