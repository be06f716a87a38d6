/*
 * Starts the Mintegral SDK and records success in a process-wide flag. The caller's listener hears
 * only about success.
 */
package com.jh.adapters.kuaishou;

import android.content.Context;

import com.mbridge.msdk.out.MBridgeSdk;

import ads.sdk.util.LogUtil;

/**
 * Starts the Mintegral SDK once.
 */
public class MtgInitManager {

    private static final MtgInitManager instance = new MtgInitManager();

    private boolean isInit;

    public interface MtgInitListener {
        void onInitSucceed();
    }

    public static MtgInitManager getInstance() {
        return instance;
    }

    public boolean isInit() {
        return isInit;
    }

    /**
     * Each call runs MBridgeSdk.init again, because isInit is not checked here; callers can check
     * isInit() before calling.
     */
    public void initSDK(Context context, String appId, String appKey, final MtgInitListener listener) {
        MBridgeSdk.init(context.getApplicationContext(), appId, appKey, new MBridgeSdk.InitCallback() {
            @Override
            public void onInitSuccess() {
                isInit = true;
                listener.onInitSucceed();
            }

            @Override
            public void onInitFail(String error) {
                // A failure is only logged. isInit stays false and the listener is never called,
                // so the caller gets no answer.
                LogUtil.LogDByDebug("MtgInitManager init failed : " + error);
            }
        });
    }
}
