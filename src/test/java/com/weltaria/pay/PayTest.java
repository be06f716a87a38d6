package com.weltaria.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import com.weltaria.ad.PayManagerTest;
import com.weltaria.common.UserApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * The test-mode pay manager and the local order table.
 */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    @Before
    public void setUp() {
        // the singletons of an earlier test hold its app
        ReflectionHelpers.setStaticField(PaySqliteHelper.class, "instance", null);
        ReflectionHelpers.setStaticField(PayManagerTest.class, "instance", null);
        ShadowLog.setLoggable("DBTLogger", Log.DEBUG);
    }

    @After
    public void tearDown() {
        PaySqliteHelper.getInstance(UserApp.curApp()).close();
    }

    @Test
    public void testManagerGivesTheOrderNumberStoresTheRowAndAnswersSuccess() {
        List<String> orderNums = new ArrayList<>();
        PayManagerTest.getInstance().newOrderInfo("coins", "100 coins", orderNums::add);

        assertEquals(1, orderNums.size());
        String orderNum = orderNums.get(0);
        assertFalse(orderNum.isEmpty());
        List<PayData> rows = PaySqliteHelper.getInstance(UserApp.curApp()).getPayDataList();
        assertEquals(1, rows.size());
        assertEquals(orderNum, rows.get(0).orderNum);
        assertEquals("", rows.get(0).pltOrderNum);
        assertEquals("coins", rows.get(0).productId);
        assertEquals("100 coins", rows.get(0).productDesc);
        assertEquals(9.9F, rows.get(0).productPrice, 0.001F);
        boolean succeeded = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("DBT-PayManager")) {
            succeeded |= item.msg.equals("platSucceed 支付成功 orderNum:" + orderNum + " pltOrderNum:" + orderNum);
        }
        assertTrue(succeeded);
    }

    @Test
    public void sqliteHelperReadsTheInsertedRowsInOrder() {
        PaySqliteHelper helper = PaySqliteHelper.getInstance(UserApp.curApp());
        helper.insertPayData(payData("o1", "p1", "gems", "it's \"50\" gems", 6F));
        helper.insertPayData(payData("o2", "", "coins", "100 coins", 9.9F));

        List<PayData> rows = helper.getPayDataList();
        assertEquals(2, rows.size());
        assertEquals("o1", rows.get(0).orderNum);
        assertEquals("p1", rows.get(0).pltOrderNum);
        assertEquals("gems", rows.get(0).productId);
        assertEquals("it's \"50\" gems", rows.get(0).productDesc);
        assertEquals(6F, rows.get(0).productPrice, 0.001F);
        assertEquals("o2", rows.get(1).orderNum);
        assertEquals("", rows.get(1).pltOrderNum);
        assertEquals(9.9F, rows.get(1).productPrice, 0.001F);
    }

    private static PayData payData(String orderNum, String pltOrderNum, String productId, String productDesc, float price) {
        PayData payData = new PayData();
        payData.orderNum = orderNum;
        payData.pltOrderNum = pltOrderNum;
        payData.productId = productId;
        payData.productDesc = productDesc;
        payData.productPrice = price;
        return payData;
    }
}
