package com.weltaria.ad;

import android.app.Activity;

import com.weltaria.common.managers.DBTClient;
import com.weltaria.common.utils.DBTLogger;
import com.weltaria.pay.PayManagerCom;

/**
 * The app's side of pay: it readies the pay manager the app registered under PayManagerCom
 * (none by default).
 */
public class PayManagerTemplate {

    private static final String TAG = "DBT-PayManager";

    private static final PayManagerTemplate instance = new PayManagerTemplate();

    private boolean mReady;

    private PayManagerTemplate() {
    }

    public static PayManagerTemplate getInstance() {
        return instance;
    }

    /**
     * The game's first scene has loaded: the registered pay manager is readied, once.
     */
    public synchronized void initInGameFirstSceneLoadEnd(Activity activity) {
        if (mReady) {
            return;
        }
        PayManagerCom payManager = DBTClient.getManager(PayManagerCom.class);
        DBTLogger.LogD(TAG, "initInGameFirstSceneLoadEnd payManager:" + (payManager == null ? "none" : payManager.getClass().getName()));
        if (payManager != null) {
            payManager.initInGameFirstSceneLoadEnd(activity);
        }
        mReady = true;
    }
}
