package com.weltaria.pay;

import android.app.Activity;
import android.content.Context;

import com.weltaria.common.UserApp;
import com.weltaria.common.utils.DBTLogger;

/**
 * The base of the pay managers: a pay platform's manager extends it, and the app registers it
 * with DBTClient.registerManager(PayManagerCom.class, ...). The base starts no purchase itself.
 */
public abstract class PayManagerCom {

    private static final String TAG = "DBT-PayManager";

    /**
     * The app's context, for the local order table.
     */
    protected Context mContext;

    public PayManagerCom() {
        mContext = UserApp.curApp();
    }

    /**
     * Whether the platform's unfinished orders are restored after the first scene.
     */
    public abstract boolean isNeedRestore();

    /**
     * The game's first scene has loaded: the manager keeps the app's context and is ready.
     */
    public void initInGameFirstSceneLoadEnd(Activity activity) {
        mContext = activity.getApplicationContext();
        DBTLogger.LogD(TAG, "initInGameFirstSceneLoadEnd isNeedRestore:" + isNeedRestore());
    }

    /**
     * A new order for productId. The manager makes its order number and answers it through
     * callback; the base answers nothing.
     */
    public void newOrderInfo(String productId, String productDesc, PayComCallback<String> callback) {
        DBTLogger.LogD(TAG, "newOrderInfo productId:" + productId + " productDesc:" + productDesc);
    }

    /**
     * Asks for the state of the subscriptions skuList; the manager answers through callback.
     */
    public void getSubscriptionResult(String skuList, String orderNum, SubscriptionResultCallback callback) {
        DBTLogger.LogD(TAG, "getSubscriptionResult skuList:" + skuList + " orderNum:" + orderNum);
    }

    /**
     * The purchase of productId starts under orderNum.
     */
    protected void buyProduct(String productId, String orderNum) {
        DBTLogger.LogD(TAG, "buyProduct 开始支付 productId:" + productId + " orderNum:" + orderNum);
    }

    /**
     * The platform reports the order paid, under its own order number pltOrderNum.
     */
    protected void platSucceed(String orderNum, String pltOrderNum) {
        DBTLogger.LogD(TAG, "platSucceed 支付成功 orderNum:" + orderNum + " pltOrderNum:" + pltOrderNum);
    }

    public interface SubscriptionResultCallback {

        void getSubscriptionResultCallBack(String sku, String orderId, int status, String msg);
    }
}
