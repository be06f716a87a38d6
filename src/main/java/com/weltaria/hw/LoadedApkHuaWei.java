package com.weltaria.hw;

import android.app.Application;
import android.os.Build;

import ads.sdk.util.LogUtil;

/**
 * Huawei's receiver-count verifier: no hook is installed here, on any device; it only logs.
 */
public class LoadedApkHuaWei {

    public static void hookHuaWeiVerifier(Application application) {
        if (!"huawei".equalsIgnoreCase(Build.MANUFACTURER)) {
            LogUtil.LogDByDebug("LoadedApkHuaWei not a Huawei device (" + Build.MANUFACTURER + "), nothing to do");
            return;
        }
        LogUtil.LogDByDebug("LoadedApkHuaWei Huawei device, no verifier hook installed");
    }
}
