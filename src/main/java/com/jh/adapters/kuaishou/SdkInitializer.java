/*
 * Starts the KS SDK at most once per process and skips empty app ids. It can also take the app id
 * from a bidding row's comma-separated value.
 */
package com.jh.adapters.kuaishou;

import android.content.Context;
import android.text.TextUtils;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsCustomController;
import com.kwad.sdk.api.SdkConfig;
import com.weltaria.common.utils.DevicesUtils;

import ads.mediation.config.AdConfig;
import ads.sdk.util.LogUtil;

/**
 * Starts the KS SDK once.
 */
public class SdkInitializer {

    private static final SdkInitializer instance = new SdkInitializer();

    private boolean isInit;

    public static SdkInitializer getInstance() {
        return instance;
    }

    public synchronized void initSDK(Context context, String appId) {
        // An empty or null app id returns without setting the flag, so a later call with a real id
        // can still initialize.
        if (isInit || TextUtils.isEmpty(appId)) {
            return;
        }
        LogUtil.LogDByDebug("SdkInitializer initSDK appId : " + appId);
        KsAdSDK.init(context.getApplicationContext(), new SdkConfig.Builder()
                .appId(appId)
                .showNotification(true)
                .debug(false)
                .customController(new KsCustomController() {
                    // The SDK is told it may not read the OAID itself and is given the app's own
                    // value through getOaid.
                    @Override
                    public boolean canUseOaid() {
                        return false;
                    }

                    @Override
                    public String getOaid() {
                        return DevicesUtils.getOAID();
                    }
                })
                .build());
        isInit = true;
    }

    /**
     * Starts the SDK with the app id of a bidding row ("appId,pid").
     */
    public void checkInitSDK(Context context, AdConfig config) {
        // Only the part before the first comma is used: "5000,123" gives "5000". A value without a
        // comma is taken whole.
        initSDK(context, config.adIdVals.split(",")[0]);
    }
}
