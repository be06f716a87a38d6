// Stand-in for the Mintegral (mbridge) ad SDK's MBridgeSdk, written for this project from how its code calls it.
package com.mbridge.msdk.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * The SDK start: answers on the main thread; after a success, native loads are served.
 */
public class MBridgeSdk {

    private static final Handler sMain = new Handler(Looper.getMainLooper());

    private static volatile boolean sInited;

    private MBridgeSdk() {
    }

    /**
     * An empty id or key fails; else onInitSuccess is called.
     */
    public static void init(Context context, String appId, String appKey, InitCallback callback) {
        sMain.post(() -> {
            if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
                if (callback != null) {
                    callback.onInitFail("empty app id or key");
                }
                return;
            }
            sInited = true;
            if (callback != null) {
                callback.onInitSuccess();
            }
        });
    }

    public static boolean isInited() {
        return sInited;
    }

    public interface InitCallback {

        void onInitSuccess();

        void onInitFail(String error);
    }
}
