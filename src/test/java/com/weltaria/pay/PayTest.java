/*
 * Runs one order through the test-mode pay manager, PayManagerTest, and then checks the row it
 * stored in the local order table and its success log line. setUp nulls the static instance field
 * of both singletons, and tearDown closes the table helper, so each test builds both again against
 * the current app.
 */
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
        // Collecting the callback's order numbers in a list also shows that it ran exactly once.
        PayManagerTest.getInstance().newOrderInfo("coins", "100 coins", orderNums::add);

        assertEquals(1, orderNums.size());
        String orderNum = orderNums.get(0);
        assertFalse(orderNum.isEmpty());
        List<PayData> rows = PaySqliteHelper.getInstance(UserApp.curApp()).getPayDataList();
        assertEquals(1, rows.size());
        assertEquals(orderNum, rows.get(0).orderNum);
        // The stored row keeps an empty platform order number, while the success log below repeats
        // orderNum in the pltOrderNum place.
        assertEquals("", rows.get(0).pltOrderNum);
        assertEquals("coins", rows.get(0).productId);
        assertEquals("100 coins", rows.get(0).productDesc);
        // 9.9 is not among the arguments, so the manager supplies the price; 0.001 is the float
        // tolerance.
        assertEquals(9.9F, rows.get(0).productPrice, 0.001F);
        boolean succeeded = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("DBT-PayManager")) {
            // The |= keeps succeeded true once any line of the tag matches exactly.
            succeeded |= item.msg.equals("platSucceed 支付成功 orderNum:" + orderNum + " pltOrderNum:" + orderNum);
        }
        assertTrue(succeeded);
    }
}
