// Stand-in for the Pangle (openadsdk) SDK's entry point, written for this project from how its code calls it.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

public class TTAdSdk {

    private static final String TAG = "StubTTSdk";
    private static final int EMPTY_APP_ID = 4000;

    private static final TTAdManager sAdManager = new TTAdManager();

    /**
     * Answers on the main thread: success() with an app id, else fail(4000, "empty app id").
     */
    public static void init(Context context, TTAdConfig config, InitCallback callback) {
        String appId = config == null ? null : config.getAppId();
        Log.d(TAG, "init " + config);
        StubSupport.post(() -> {
            if (TextUtils.isEmpty(appId)) {
                if (callback != null) {
                    callback.fail(EMPTY_APP_ID, "empty app id");
                }
                return;
            }
            if (callback != null) {
                callback.success();
            }
        });
    }

    /**
     * The one manager; given even before init has answered.
     */
    public static TTAdManager getAdManager() {
        return sAdManager;
    }

    public interface InitCallback {

        void success();

        void fail(int code, String msg);
    }
}
