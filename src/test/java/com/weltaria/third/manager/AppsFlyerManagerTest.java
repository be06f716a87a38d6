/*
 * Exercises AppsFlyerManager through init and its event methods and checks three outputs:
 * AppsFlyer SDK properties, values kept through SharedPreferencesUtil, and the records of
 * StatisticHelper. Events handed to AppsFlyer are read back from the manager's log lines, and
 * logsSeen marks how far that log has been read, so sentToAf() returns only lines newer than the
 * previous call. started() builds a manager, runs the main looper and clears both records, so each
 * test sees only what its own calls produce. tearDown resets the static register type, revenue
 * share and online params that tests change.
 */
package com.weltaria.third.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;

import ads.sdk.listener.AdSdkManager;
import ads.sdk.listener.IntersAdsListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.AppsFlyerProperties;
import com.valdarix.ad.manager.DbtAdSdkManager;
import com.valdarix.common.DBTConstant;
import com.weltaria.common.UserApp;
import com.weltaria.common.managers.DBTClient;
import com.weltaria.common.managers.FirebaseManager;
import com.weltaria.common.onlineconfig.DBTOnlineConfigAgent;
import com.weltaria.common.utils.AppLuncherDayUtil;
import com.weltaria.common.utils.SharedPreferencesUtil;
import com.wedobest.common.statistic.StatisticHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Attribution: the start, the SDK's conversion data and the game's events, as AppsFlyer and the
 * statistics stand-in get them (the SDK has no dev key here, so it sends nothing).
 */
@RunWith(RobolectricTestRunner.class)
public class AppsFlyerManagerTest {

    private Application app;
    private final SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance();
    /**
     * Set in setUp to the log's current size so that lines already present are never counted as
     * sent.
     */
    private int logsSeen;

    @Before
    public void setUp() {
        app = UserApp.curApp();
        StatisticHelper.clear();
        logsSeen = ShadowLog.getLogsForTag("DBT-AppsFlyerManager").size();
    }

    @After
    public void tearDown() {
        AppsFlyerEvent.tt_register_type = 0;
        DBTConstant.revenue_proportion = null;
        ReflectionHelpers.setStaticField(DBTOnlineConfigAgent.class, "sParams", null);
    }

    /**
     * A manager started as UserApp starts the app's one (delay mode, from the settings).
     */
    private AppsFlyerManager started() {
        AppsFlyerManager af = new AppsFlyerManager();
        af.init(app);
        // Runs the work that init posted to the main looper before anything is checked.
        shadowOf(Looper.getMainLooper()).idle();
        StatisticHelper.clear();
        // Called only to move logsSeen past init's own lines; the returned list is discarded.
        sentToAf();
        return af;
    }

    /**
     * The events handed to AppsFlyer since the last call, with their values.
     */
    private List<String> sentToAf() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("DBT-AppsFlyerManager");
        List<String> sent = new ArrayList<>();
        for (ShadowLog.LogItem log : logs.subList(logsSeen, logs.size())) {
            if (log.msg.startsWith("AF事件上报：")) {
                // Strips the prefix, leaving text such as day_2_start,param{up=1}.
                sent.add(log.msg.substring("AF事件上报：".length()));
            }
        }
        logsSeen = logs.size();
        return sent;
    }

    @Test
    public void startInitsTheSdkWaitingForTheUserIdAndStartAnswersWithoutSending() {
        assertTrue(DBTClient.getManager(FirebaseManager.class) instanceof FirebaseManagerImp);
        AppsFlyerManager af = new AppsFlyerManager();
        af.init(app);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(af.isInitedAf);
        assertTrue(AppsFlyerProperties.getInstance().getBoolean(AppsFlyerProperties.AF_WAITFOR_CUSTOMERID, false));
        // The first record after init is an af_callback event with status=fail and
        // type=track_init.
        assertTrue(StatisticHelper.getRecords().get(0).startsWith("event af_callback {error_msg="));
        assertTrue(StatisticHelper.getRecords().get(0).endsWith("status=fail, type=track_init} channels [1]"));
    }

    @Test
    public void nonOrganicConversionIsStoredAndSentAsPropertiesAndIds() {
        AppsFlyerManager af = started();
        Map<String, Object> data = new HashMap<>();
        data.put("af_status", "Non-organic");
        // The value arrives URL-encoded; %20 is stored and sent as a space, giving fb ads.
        data.put("media_source", "fb%20ads");
        data.put("campaign", "summer");
        af.onConversionDataSuccess(data);
        String afId = AppsFlyerLib.getInstance().getAppsFlyerUID(app);
        assertEquals("fb ads", sp.getString(app, "AF_MEDIA_SOURCE", null));
        assertEquals("summer", sp.getString(app, "AF_CAMPAIGN", null));
        assertEquals(afId, sp.getString(app, "APPSFLY_ID", null));
        List<String> records = StatisticHelper.getRecords();
        // af_ids_compose joins the AppsFlyer uid, the campaign and the media source with no
        // separator (afId + summer + fb ads), while tuiguang joins source and campaign with an
        // underscore.
        assertEquals(Arrays.asList("id af_ids_compose=" + afId + "summerfb ads type 3",
                "firebase property user=Purchasers", "firebase property tuiguang=fb ads_summer"), records.subList(0, 3));
        assertTrue(records.get(3).startsWith("event dbt_performance {_duration_ms="));
    }

    @Test
    public void secondDayIsSentOnceWithTheRegisterEventOfItsType() {
        AppsFlyerEvent.tt_register_type = 5;
        AppsFlyerManager af = started();
        // the first launch was yesterday
        AppLuncherDayUtil.getInstance().getLauncherDays(app);
        // getLauncherDays runs before the edit, then the stored first day is moved back by one, so
        // onEventNextDayStart counts today as day 2.
        sp.setInt(app, "app_luncher_first_day", sp.getInt(app, "app_luncher_first_day", 0) - 1);
        af.onEventNextDayStart(app);
        // The second call sends nothing more: one day_2_start and one tt_register for type 5 in
        // total.
        af.onEventNextDayStart(app);
        assertEquals(Arrays.asList("day_2_start,param{up=1}", "tt_register,param{up=1}"), sentToAf());
        assertEquals(Arrays.asList("firebase event day_2_start {}"), StatisticHelper.getRecords());
    }

    @Test
    public void fortyMinutesOfPlayEndTheDelay() {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "aid40");
        AppsFlyerProperties.getInstance().remove(AppsFlyerProperties.APP_USER_ID);
        AppsFlyerManager af = started();
        // At 120 s of play no user id is set; the second call passes 2400 s total and 2280, the
        // gap from the 120 s before.
        af.onEventOnLineTime(120L, 120);
        assertEquals(null, AppsFlyerProperties.getInstance().getString(AppsFlyerProperties.APP_USER_ID));
        af.onEventOnLineTime(2400L, 2280);
        assertEquals("2400", sp.getString(app, "liveTime", null));
        // After 2400 s (40 minutes), APP_USER_ID becomes the Android id followed by |, and
        // liveTime is stored as text.
        assertEquals("aid40|", AppsFlyerProperties.getInstance().getString(AppsFlyerProperties.APP_USER_ID));
    }

    @Test
    public void levelIsSentToAppsFlyerAndFirebase() {
        started().onEventOnLineTimeNum(3);
        // Level 3 goes to AppsFlyer as af_level_achieved with af_level=3, and also as
        // time_level_3.
        assertEquals(Arrays.asList("af_level_achieved,param{af_level=3}", "time_level_3,param{up=1}"), sentToAf());
        assertEquals(Arrays.asList("firebase event time_level_3 {}"), StatisticHelper.getRecords());
    }

    @Test
    public void revenueShareIsOnlineThenConstantThenSevenTenths() {
        AppsFlyerManager af = started();
        // With an amount of 10: the online 0.5 gives 5.0; with the param empty, the constant 0.25
        // gives 2.5; with the constant also null, 10 × 0.7 gives 7.0.
        DBTOnlineConfigAgent.setOnlineConfigParams("revenue_proportion", "0.5");
        DBTConstant.revenue_proportion = "0.25";
        af.onEventRevenue(app, 10f, "gems", "gem_pack", "USD");
        DBTOnlineConfigAgent.setOnlineConfigParams("revenue_proportion", "");
        af.onEventRevenue(app, 10f, "gems", "gem_pack", "USD");
        DBTConstant.revenue_proportion = null;
        af.onEventRevenue(app, 10f, "gems", "gem_pack", "USD");
        List<String> sent = sentToAf();
        assertEquals(3, sent.size());
        assertTrue(sent.get(0).startsWith("in_app_purchase,") && sent.get(0).contains("af_revenue=5.0"));
        assertTrue(sent.get(1).contains("af_revenue=2.5"));
        assertTrue(sent.get(2).contains("af_revenue=7.0"));
    }

    @Test
    public void interstitialClickAndVideoRewardSendTheRegisterEventOfTheirType() {
        started();
        DbtAdSdkManager manager = DbtAdSdkManager.getInstance();
        AppsFlyerEvent.tt_register_type = 4;
        ((IntersAdsListener) ReflectionHelpers.getField(manager, "DAUInterstitialListener")).onClickAd();
        UserApp.setAllowShowInter(true);
        assertEquals(Arrays.asList(), sentToAf());
        ((AdSdkManager) ReflectionHelpers.getField(manager, "DAUVideoListener")).onVideoRewarded("");
        assertEquals(Arrays.asList("tt_register,param{up=1}"), sentToAf());
        // Clearing AF_TT_REGISTER lets the once-only register event go out again, this time for
        // type 3 on an interstitial click.
        sp.setInt("AF_TT_REGISTER", 0);
        AppsFlyerEvent.tt_register_type = 3;
        ((IntersAdsListener) ReflectionHelpers.getField(manager, "DAUInterstitialListener")).onClickAd();
        UserApp.setAllowShowInter(true);
        assertEquals(Arrays.asList("tt_register,param{up=1}"), sentToAf());
    }

    @Test
    public void imeiFilterIsDrawnOnceAndStored() {
        int sdk = Build.VERSION.SDK_INT;
        // Device SDK 28 with target SDK 22 is the case this test uses for the imei filter; SDK_INT
        // is static, so it is restored in finally.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        try {
            app.getApplicationInfo().targetSdkVersion = 22;
            AppsFlyerManager af = started();
            int flag = sp.getInt(app, "dbt_appsflyer_error_imei_user", 0);
            // The first start's own draw is read back from storage, so this holds whichever way it
            // fell; after that, a stored 2 keeps the SDK from starting and a stored 1 starts it.
            assertEquals(flag == 1, af.isInitedAf);
            sp.setInt(app, "dbt_appsflyer_error_imei_user", 2);
            assertFalse(started().isInitedAf);
            sp.setInt(app, "dbt_appsflyer_error_imei_user", 1);
            assertTrue(started().isInitedAf);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    @Config(qualifiers = "xlarge")
    public void tabletFilterIsDrawnOnceAndStored() {
        AppsFlyerManager af = started();
        int flag = sp.getInt(app, AppsFlyerCommon.SP_DBT_AF_PAD_FILTERED, 0);
        assertEquals(flag == 1, af.isInitedAf);
        sp.setInt(app, AppsFlyerCommon.SP_DBT_AF_PAD_FILTERED, 2);
        assertFalse(started().isInitedAf);
        sp.setInt(app, AppsFlyerCommon.SP_DBT_AF_PAD_FILTERED, 1);
        assertTrue(started().isInitedAf);
    }
}
