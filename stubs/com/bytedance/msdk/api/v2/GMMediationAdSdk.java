// Stand-in for the GroMore mediation (msdk) SDK's entry point, written for this project from how its code calls it.
package com.bytedance.msdk.api.v2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * initialize() with an app id starts the SDK and loads its "config" on the main thread; from then
 * configLoadSuccess() is true and each callback registered at that moment hears configLoad().
 * Callbacks stay registered until unregistered; one registered after the config is in hears it
 * at once (posted).
 */
public class GMMediationAdSdk {

    private static final String TAG = "StubGMSdk";

    private static final List<GMSettingConfigCallback> sCallbacks = new CopyOnWriteArrayList<>();
    private static volatile boolean sInitSuccess;
    private static volatile boolean sConfigLoaded;

    /**
     * Nothing happens without an app id; a second call only logs.
     */
    public static synchronized void initialize(Context context, String appId) {
        Log.d(TAG, "initialize " + appId);
        if (TextUtils.isEmpty(appId) || sInitSuccess) {
            return;
        }
        sInitSuccess = true;
        post(() -> {
            sConfigLoaded = true;
            for (GMSettingConfigCallback callback : sCallbacks) {
                callback.configLoad();
            }
        });
    }

    public static boolean configLoadSuccess() {
        return sConfigLoaded;
    }

    public static void registerConfigCallback(GMSettingConfigCallback callback) {
        if (callback == null || sCallbacks.contains(callback)) {
            return;
        }
        sCallbacks.add(callback);
        if (sConfigLoaded) {
            post(() -> {
                if (sCallbacks.contains(callback)) {
                    callback.configLoad();
                }
            });
        }
    }

    public static void unregisterConfigCallback(GMSettingConfigCallback callback) {
        sCallbacks.remove(callback);
    }

    private static void post(Runnable action) {
        new Handler(Looper.getMainLooper()).post(action);
    }
}
