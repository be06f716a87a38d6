// Stand-in for the GroMore mediation (msdk) SDK's config callback, written for this project from how its code calls it.
package com.bytedance.msdk.api.v2;

public interface GMSettingConfigCallback {

    void configLoad();
}
