// Stand-in for the GroMore mediation (msdk) SDK's custom network init base, written for this project from how its code calls it.
package com.bytedance.msdk.api.v2.ad.custom.init;

import android.content.Context;

import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomInitConfig;

import java.util.Map;

/**
 * Extended by the app for a network the mediation does not know; initializeADN reports its end
 * through callInitSuccess().
 */
public abstract class GMCustomAdapterConfiguration {

    private volatile boolean mInitSuccess;

    public abstract String getAdapterSdkVersion();

    public abstract String getNetworkSdkVersion();

    public abstract void initializeADN(Context context, GMCustomInitConfig config, Map<String, Object> extra);

    public void callInitSuccess() {
        mInitSuccess = true;
    }

    public boolean isInitSuccess() {
        return mInitSuccess;
    }
}
