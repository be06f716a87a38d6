// Stand-in for the GroMore mediation (msdk) SDK's custom network init config, written for this project from how its code calls it.
package com.bytedance.msdk.api.v2.ad.custom.bean;

public class GMCustomInitConfig {

    private final String mAppId;

    public GMCustomInitConfig(String appId) {
        mAppId = appId;
    }

    public String getAppId() {
        return mAppId;
    }
}
