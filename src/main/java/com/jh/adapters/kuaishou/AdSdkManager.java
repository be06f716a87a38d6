/*
 * Holds one process-wide flag so that GDTAdSdk.init runs at most once, with the application
 * context.
 */
package com.jh.adapters.kuaishou;

import android.content.Context;

import com.qq.e.comm.managers.GDTAdSdk;

/**
 * Starts the GDT SDK once.
 */
public class AdSdkManager {

    private static final AdSdkManager instance = new AdSdkManager();

    private boolean isInit;

    public static AdSdkManager getInstance() {
        return instance;
    }

    /**
     * Synchronized together with the flag, so concurrent first calls cannot both initialize. App
     * ids passed on later calls are ignored.
     */
    public synchronized void initSDK(Context context, String appId) {
        if (!isInit) {
            GDTAdSdk.init(context.getApplicationContext(), appId);
            isInit = true;
        }
    }
}
