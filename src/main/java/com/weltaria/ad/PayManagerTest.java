/*
 * Fakes the payment flow locally, with no store involved: each order request gets a random UUID
 * order number, is passed to buyProduct, is stored in the local pay database at a fixed price of
 * 9.9 and is then reported as succeeded at once. Subscription queries answer with fixed values,
 * and isNeedRestore always reports false.
 */
package com.weltaria.ad;

import com.weltaria.common.utils.DBTLogger;
import com.weltaria.pay.PayComCallback;
import com.weltaria.pay.PayData;
import com.weltaria.pay.PayManagerCom;
import com.weltaria.pay.PaySqliteHelper;

import java.util.UUID;

public class PayManagerTest extends PayManagerCom {

    private static PayManagerTest instance;

    private PayManagerTest() {
        DBTLogger.LogD("DBT-PayManager", "PayManager初始化");

    }
    /**
     * Creates the single instance on the first call and returns that same object afterwards.
     */
    public static PayManagerTest getInstance() {
        if (instance == null){
            instance = new PayManagerTest();
        }
        return instance;
    }

    @Override
    public boolean isNeedRestore() {
        return false;
    }

    @Override
    public void newOrderInfo(String productId, String productDesc, PayComCallback<String> callback) {
        DBTLogger.LogD("DBT-PayManager", "newOrderInfo，产品skuId :" + productId + " 附加信息ext:" + productDesc);
        super.newOrderInfo(productId, productDesc, callback);
        String orderNum = UUID.randomUUID().toString();
        callback.result(orderNum);

        super.buyProduct(productId,orderNum);

        PayData payData = new PayData();
        payData.orderNum = orderNum;
        payData.pltOrderNum = "";
        payData.productId = productId;
        payData.productDesc = productDesc;
        payData.productPrice = 9.9F;
        PaySqliteHelper.getInstance(mContext).insertPayData(payData);

        // Both arguments are the same UUID because no platform order number is ever produced here.
        platSucceed(orderNum,orderNum);
    }

    @Override
    public void getSubscriptionResult(String skuList, String orderNum, SubscriptionResultCallback callback) {
        super.getSubscriptionResult(skuList, orderNum, callback);
        callback.getSubscriptionResultCallBack(skuList,"123456",0,"");
    }
}
