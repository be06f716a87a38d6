// Stand-in for the Pangle (openadsdk) SDK's privacy controller, written for this project from how its code calls it.
package com.bytedance.sdk.openadsdk;

/**
 * The app overrides what it wants to decide itself; by default everything is allowed and nothing
 * is supplied.
 */
public abstract class TTCustomController {

    public boolean isCanUseLocation() {
        return true;
    }

    public boolean alist() {
        return true;
    }

    public String getMacAddress() {
        return null;
    }

    public boolean isCanUseWriteExternal() {
        return true;
    }

    public boolean isCanUsePhoneState() {
        return true;
    }

    public boolean isCanUseWifiState() {
        return true;
    }
}
