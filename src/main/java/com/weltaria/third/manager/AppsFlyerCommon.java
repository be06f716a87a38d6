/*
 * Wraps the AppsFlyer SDK for the app and fans its results out to Firebase, shared preferences and
 * internal statistics. initSDK must run first: it stores the Application and the delay flag, then
 * passes the IMEI and tablet gates before initAF configures the SDK with this object as its
 * conversion listener and startReport starts it and sets isAfReady. The conversion callback fills
 * the af* fields, URL-decodes them, persists them and pushes user properties plus a one-time
 * timing event. The day, online-time, level and revenue event methods do nothing until isAfReady
 * is set. In delayed mode the session is logged later, once, by onEventOnLineTime or
 * manualStartLogSession.
 */
package com.weltaria.third.manager;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.appsflyer.AFLogger;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.attribution.AppsFlyerRequestListener;
import com.valdarix.common.DBTConstantReader;
import com.weltaria.common.AppType;
import com.weltaria.common.BaseActivityHelper;
import com.weltaria.common.ConstantReader;
import com.weltaria.common.UserApp;
import com.weltaria.common.UserAppHelper;
import com.weltaria.common.managers.DBTClient;
import com.weltaria.common.managers.FirebaseManager;
import com.weltaria.common.onlineconfig.DBTOnlineConfigAgent;
import com.weltaria.common.utils.AESCrypt;
import com.weltaria.common.utils.AppLuncherDayUtil;
import com.weltaria.common.utils.ChannelUtil;
import com.weltaria.common.utils.CommonUtil;
import com.weltaria.common.utils.DBTLogger;
import com.weltaria.common.utils.DevicesUtils;
import com.weltaria.common.utils.EventTimeTracker;
import com.weltaria.common.utils.LocationUtils;
import com.weltaria.common.utils.SharedPreferencesUtil;
import com.weltaria.common.utils.StatisticUtils;
import com.weltaria.common.utils.TypeUtil;
import com.weltaria.common.utils.UnionIdUtils;
import com.wedobest.common.statistic.FirebaseHelper;
import com.wedobest.common.statistic.NDStatisticHelper;
import com.wedobest.common.statistic.StatisticHelper;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * initAF registers this object as the conversion listener, so the SDK calls back into the same
 * instance whose fields and flags the event methods read.
 */
public class AppsFlyerCommon implements AppsFlyerConversionListener {

    private static final String TAG = "DBT-AppsFlyerManager";

    /**
     * Counted in minutes: checkDelayDone multiplies it by 60, so the default 4 means 240 seconds
     * of recorded play time.
     */
    public static final int DEFAULT_DELAY_TIME = 4;

    /**
     * Set only at the end of initAF. If a gate in initSDK fails it stays false, so a later initSDK
     * call runs the gates again.
     */
    protected boolean isInitedAf = false; // 是否已经初始化af
    /**
     * Set by startReport straight after the start call returns, without waiting for its callback.
     * It stays false when either gate filters the user.
     */
    private boolean isAfReady = false; // 是否已经延时完成向af正式上报事件


    /**
     * Filled only by onConversionDataSuccess. A key missing from a later callback leaves the
     * earlier value in place.
     */
    protected String afMediaSource;//af所有渠道信息
    protected String afCampaign;
    protected String afSiteId;
    protected String afIsFirstLaunch;
    protected String afStatus;
    /**
     * Cache for getAppsFlyerId; an empty value is fetched again on the next call.
     */
    protected String afId;
    protected String afChannel;
    /**
     * Becomes true once the delayed customer id has been set, so the session is logged only once
     * per instance.
     */
    private boolean isDelayDone = false;
    /**
     * Copied from initSDK. When true, initAF makes the SDK wait for a customer user id instead of
     * setting one.
     */
    private boolean delayReport = false;
    /**
     * Null until getAllowReport first reads the online config, then fixed for the life of this
     * instance.
     */
    Boolean isAllowReportState;
    private boolean alreadyReportAf = false; //是否已经上报开户性能事件
    /**
     * Null until initSDK runs; every shared-preference read and write here passes it.
     */
    private Application application;
    /**
     * Passed to AESCrypt by both getBase64Encode and getBase64Decode, together with iv.
     */
    private final String key = "AES_KEY_16_BYTES";
    private final String iv = "0000000000000000";
    private static AppsFlyerCommon instance;
    private static final Object LOCK = new Object();
    /**
     * Stored decision of checkAFIMEI: 0 means not decided yet, 1 means pass, 2 means filtered.
     */
    private static final String SP_DBT_AF_ERROR_IMEI_USER = "dbt_appsflyer_error_imei_user";
    /**
     * Stored decision of checkPadFilter, using the same 0/1/2 scheme as the IMEI flag.
     */
    public static final String SP_DBT_AF_PAD_FILTERED = "dbt_appsflyer_pad_filtered";

    protected static void logD(String log) {
        Log.d(TAG, log);
    }
    protected static void logFB(String log) {
        Log.d("DBT-Friebase", log);
    }
    protected static void log(String log) {
        logD(log);
    }
    /**
     * Creates the shared instance on the first call. The null check is repeated inside the lock so
     * that two threads racing past the first check still end up with one instance.
     */
    public static AppsFlyerCommon getInstance() {
        if (instance == null) {
            synchronized (LOCK.getClass()) {
                if (instance == null) {
                    instance = new AppsFlyerCommon();
                }
            }
        }
        return instance;
    }

    /**
     * Public, so instances can also be built apart from getInstance, each with its own fields and
     * flags.
     */
    public AppsFlyerCommon() {
        
    }

    // 是否允许上报AF事件回调结果
    private boolean getAllowReport() {
        if (isAllowReportState == null) {
            isAllowReportState = TypeUtil.ObjectToIntDef(BaseActivityHelper.getOnlineConfigParams("report_af_event_state"), 0) != 0;
        }
        return isAllowReportState;
    }

    private SharedPreferencesUtil getSpUtil() {
        return SharedPreferencesUtil.getInstance();
    }


    /**
     * Sends one event per channel per install for Google Ads attributed users. For channel "abc"
     * the preference key is "Appsflyer_Google_abc" and the event name is "abc" itself, sent with
     * up=1. The flag is written right after onEvent, before the SDK reports success.
     */
    private void onEventGoogleWords(Context context, String mediaSource, String channel) {
        if (mediaSource != null && channel != null) {
            if (mediaSource.contains("googleadwords_int")) {
                if (!TextUtils.isEmpty(channel)) {
                    String key = "Appsflyer_Google_" + channel;
                    boolean isHaveEvented = getSpUtil().getBoolean(application, key, false);

                    //上报打点
                    if (!isHaveEvented) {
                        //当渠道和标记码都存在时，才上报。
                        onEvent(context, channel);
                        getSpUtil().setBoolean(application, key, true);
                    }
                }
            }
        }
    }

    /**
     * Pushes attribution to two places. The first is the id-compose statistic, built from the
     * values UnionIdUtils stored. The second is Firebase user properties, built from the decoded
     * callback values passed in.
     */
    private void setUserProperty(String af_status, String af_media_source,
                                 String af_campaign, String af_siteId) {
        log("开始上报AF初始化信息到新事件统计");
        String af_id = UnionIdUtils.getAppsflyerId(application);
        String af_media = UnionIdUtils.getAppsflyerMedia(application);
        String af_camp = UnionIdUtils.getAppsflyerCamp(application);
        if (!TextUtils.isEmpty(af_id)) {
            // Concatenates id, then campaign, then media with no separator, and only when a stored
            // AppsFlyer id exists.
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(af_id);
            stringBuilder.append(af_camp);
            stringBuilder.append(af_media);
            NDStatisticHelper.notifyIdFetchedAndUploadIfNecessary("af_ids_compose",
                    stringBuilder.toString(), 3);
        }

        log("开始上报AF初始化信息到Firebase");
        if (!TextUtils.isEmpty(af_status)) {
            // Any status containing "Organic" maps to Originals and any other non-empty status to
            // Purchasers. A null or empty status maps to Unknow.
            if (af_status.contains("Organic")) {
                FirebaseHelper.setUserProperty("user", "Originals");
            } else {
                //是否是广告用户
                FirebaseHelper.setUserProperty("user", "Purchasers");
            }
        } else {
            FirebaseHelper.setUserProperty("user", "Unknow");
        }


        StringBuilder af_tuiguang = new StringBuilder();
        if (!TextUtils.isEmpty(af_media_source)) {
            af_tuiguang.append(af_media_source);
        }
        if (!TextUtils.isEmpty(af_campaign)) {
            // The underscore is added only once the builder holds text, so there is never a
            // leading one. Media "fb", no campaign and site "s1" give "fb_s1", and all three empty
            // give "".
            if (!TextUtils.isEmpty(af_tuiguang.toString())) {
                af_tuiguang.append("_");
            }
            af_tuiguang.append(af_campaign);
        }
        if (!TextUtils.isEmpty(af_siteId)) {
            if (!TextUtils.isEmpty(af_tuiguang.toString())) {
                af_tuiguang.append("_");
            }
            af_tuiguang.append(af_siteId);
        }

        FirebaseHelper.setUserProperty("tuiguang", af_tuiguang.toString());
    }

    private void startReport() {
        // Both the success and the failure of the start call are always reported as track_init,
        // unlike onEvent, which checks getAllowReport first.
        AppsFlyerLib.getInstance().start(application, null, new AppsFlyerRequestListener() {
            @Override
            public void onSuccess() {
                sendAfCallbackEvent("track_init", "success", null, null, null);
            }

            @Override
            public void onError(int code, @NonNull String error) {
                sendAfCallbackEvent("track_init", "fail", null, code + "", error);
            }
        });
        isAfReady = true;
    }

    private boolean isTabletDevice(Context context) {
        // Masks out the size bits of screenLayout, so both large and xlarge screens count as
        // tablets.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Returns true at once for foreign configs, for API 29 or newer, and for targetSdk 23 or
     * newer. An exception while reading targetSdk falls through to the stored-flag path.
     */
    protected boolean checkAFIMEI() {
        if (LocationUtils.isLocalConfigInForeign()) {
            logD("国外App不检查imei");
            return true;
        }
        //Android设备系统大于9的，不需要过滤imei
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            logD("Andriod高于10系统，不需要过滤IMEI");
            return true;
        }
        try {
            int version = UserAppHelper.curApp().getApplicationInfo().targetSdkVersion;
            if (version >= Build.VERSION_CODES.M) {
                logD("TargetSDK 大于23 不需要过滤IMEI");
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        int imeiFlag = getSpUtil().getInt(application, SP_DBT_AF_ERROR_IMEI_USER, 0);
        // Decided once per install. A valid IMEI stores 1. An invalid one draws a number from 1 to
        // 100, and only 1 to 40 passes. The stored flag keeps the outcome stable across launches.
        if (imeiFlag == 0) {
            String imei = DevicesUtils.getIMEI();
            if (CommonUtil.checkIMEI(imei)) {
                //IMEI过了。
                imeiFlag = 1;
                getSpUtil().setInt(application, SP_DBT_AF_ERROR_IMEI_USER, imeiFlag);
            } else {
                //IMEI没过，按随机数决定是否放过该用户。
                int random = CommonUtil.getRandom(1, 100);
                imeiFlag = random <= 40 ? 1 : 2;
                getSpUtil().setInt(application, SP_DBT_AF_ERROR_IMEI_USER, imeiFlag);
                logD("imei is error:" + imei + ", random = " + random);
            }
        }
        //被标记为过滤的用户不初始化AF
        if (imeiFlag == 2) {
            logD("IMEI号校验失败,不初始化AF");
            return false;
        }
        return true;
    }

    /**
     * Acts only when a channel exists and lacks "google". The SDK's own IMEI and Android ID
     * collection is turned off and both values are supplied from DevicesUtils instead. OAID
     * collection is enabled above API 28. A null channel leaves the SDK defaults untouched.
     */
    protected void checkCollectIMEI() {
        String channel = ChannelUtil.instance().getAppChannel();
        if (channel != null && !channel.contains("google")) {
            AppsFlyerLib.getInstance().setCollectIMEI(false);
            AppsFlyerLib.getInstance().setCollectAndroidID(false);
            AppsFlyerLib.getInstance().setImeiData(DevicesUtils.getIMEI());
            AppsFlyerLib.getInstance().setAndroidIdData(DevicesUtils.getAndroidId());
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                AppsFlyerLib.getInstance().setCollectOaid(true);
            }
        }
    }
    /**
     * Phones always pass. A tablet draws 1 to 100 on first launch: 1 to 60 stores 1 and passes,
     * anything higher stores 2 and is filtered on every later launch.
     */
    protected boolean checkPadFilter() {
        if (!isTabletDevice(UserApp.curApp())) {
            return true;
        }
        //平板用户按随机数过滤
        int filterPad = getSpUtil().getInt(application, SP_DBT_AF_PAD_FILTERED, 0);
        if (filterPad == 0) {
            //随机过滤用户。
            int random = CommonUtil.getRandom(1, 100);
            logD("平板用户-随机过滤用户随机数:" + random);
            filterPad = random <= 60 ? 1 : 2;
            getSpUtil().setInt(application, SP_DBT_AF_PAD_FILTERED, filterPad);
        }
        //是否初始化AF
        if (filterPad == 2) {
            logD("平板用户-被过滤了");
            return false;
        } else {
            logD("平板用户-不被过滤");
            return true;
        }
    }

    /**
     * Called only from initSDK after both gates pass. The steps are: start timing, resolve the dev
     * key, init the SDK, apply the collection rules and the debug logging, then set or defer the
     * customer id. The first-day notification comes next, then isInitedAf is set and startReport
     * runs.
     */
    protected void initAF(Application context) {
        String stopStissue = "=4chI2RBczRQXrMRqkAeW92luHSKHBZOtlOnLdCXh9F5";
        logD("开始AF性能事件【dbt_performance_AF_INIT_TIME】时间统计");
        // onConversionDataSuccess reads this timestamp back to compute the callback duration.
        EventTimeTracker.getInstance().setTrackTime("dbt_performance_AF_INIT_TIME", System.currentTimeMillis());

        String outAfId = getBase64Decode(stopStissue);
        // For the SDK app type, a non-null appsflyerId constant replaces the key decoded from the
        // embedded string.
        if (AppType.SDK.name.equals(UserAppHelper.getAppType())) {
            if (DBTConstantReader.getValue("appsflyerId") != null) {
                outAfId = DBTConstantReader.getValue("appsflyerId");
                logD("修改了appsflyerId，具体id见配置文件");
            }


        }
        AppsFlyerLib.getInstance().init(outAfId, this, context);
        checkCollectIMEI();
        boolean showLog = UserApp.isDebugVersion();
        // Verbose SDK logging turns on for debug builds and also whenever DBTLogger logging is on.
        if (DBTLogger.isShowLog()) {
            showLog = true;
        }
        //开启AF日志模式
        if (showLog) {
            logD("AppsFlyer设置debug模式");
            AppsFlyerLib.getInstance().setLogLevel(AFLogger.LogLevel.VERBOSE);
            AppsFlyerLib.getInstance().setDebugLog(true);
        }
        if (delayReport) {
            // The customer id is supplied later by setCustomerIdAndLogSession, from
            // onEventOnLineTime or manualStartLogSession.
            AppsFlyerLib.getInstance().waitForCustomerUserId(true);
        } else {
            // The customer id has the form "<deviceId>|<app key>", the same shape the delayed path
            // uses.
            AppsFlyerLib.getInstance().setCustomerUserId(DevicesUtils.getDeviceId() + "|" + UnionIdUtils.getInstance().getUmengAppKey());
        }

        AppsFlyerEvent.onEventTTRegisterToAFByInit(UserApp.curApp());
        isInitedAf = true;
        startReport();

    }

    /**
     * Inverse of getBase64Encode: reverse the string, then AES-decrypt it with the class key and
     * iv. AESCrypt takes no iv, so this gives "", as any exception does.
     */
    public String getBase64Decode(String data) {
        try {
            data = CommonUtil.getReverseString(data);
            String normal_text = AESCrypt.decrypt(data,key,iv);
            return normal_text;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
    /**
     * Encrypts first and then reverses, which is the opposite order from getBase64Decode, so each
     * undoes the other. Any exception yields "".
     */
    public String getBase64Encode(String data) {
        try {
            String send_text = AESCrypt.encrypt(data,key,iv);
            return CommonUtil.getReverseString(send_text);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * The delay flag and the Application are stored before the gates run, because both gates read
     * shared preferences through application. A call after a successful init changes nothing.
     */
    protected void initSDK(Application context, boolean isDelayReport) {
        //初始化AF
        // 是否已经初始化af
        if (isInitedAf) {
            log("已经初始化AF直接返回");
            return;
        }
        delayReport = isDelayReport;
        application = context;
        logD("AppsFlyer初始化,是否延时:" + isDelayReport);

        //imei不检查或检查过了.
        if (checkAFIMEI() && checkPadFilter()) {
            initAF(context);
        }

    }

    //延时结束作为新一轮的用户重新上报
    public void manualStartLogSession() {
        String body = "主动触发延时结束失败...delayReport.>" + delayReport + "<....isDelayDone>" + isDelayDone;
        if (delayReport && !isDelayDone) {
            AppsFlyerLib.getInstance().setCustomerIdAndLogSession(DevicesUtils.getDeviceId(false) + "|" + UnionIdUtils.getInstance().getUmengAppKey(), application);
            isDelayDone = true;
            body = "主动触发延时结束....";
        }
        log(body);
    }


    @Override
    public void onAppOpenAttribution(Map<String, String> attributionData) {
        logD("onAppOpenAttribution:  " + attributionData);
    }

    @Override
    public void onAttributionFailure(String errorMessage) {
        logD("onAttributionFailure:  " + errorMessage);

    }

    /**
     * The failure callbacks only log. No field or flag changes, so the af fields keep earlier
     * values and the timing event stays unsent.
     */
    @Override
    public void onConversionDataFail(String errorMessage) {
        logD("onInstallConversionFailure:  " + errorMessage);
    }

    @Override
    public void onConversionDataSuccess(Map<String, Object> conversionData) {
        logD("onInstallConversionDataLoaded:  " + conversionData);
        // Only six known keys are copied, each through toString. Null values and all other keys
        // are ignored.
        for (String attrName : conversionData.keySet()) {
            if (conversionData.get(attrName) != null) {
                if ("media_source".equals(attrName)) {
                    afMediaSource = conversionData.get(attrName).toString();
                } else if ("campaign".equals(attrName)) {
                    afCampaign = conversionData.get(attrName).toString();
                } else if ("af_siteid".equals(attrName)) {
                    afSiteId = conversionData.get(attrName).toString();
                } else if ("is_first_launch".equals(attrName)) {
                    afIsFirstLaunch = conversionData.get(attrName).toString();
                } else if ("af_status".equals(attrName)) {
                    afStatus = conversionData.get(attrName).toString();
                } else if ("af_channel".equals(attrName)) {
                    afChannel = conversionData.get(attrName).toString();
                }
            }
        }
        // Decoding runs before anything is stored or sent, so the preferences and Firebase get
        // plain text; for example "my%20camp" becomes "my camp".
        decodeAfData();
        onEventGoogleWords(application, afMediaSource, afChannel);
        getSpUtil().setString(application, "AF_MEDIA_SOURCE", afMediaSource);
        getSpUtil().setString(application, "AF_CAMPAIGN", afCampaign);
        // APPSFLY_ID comes from getAppsFlyerId, which asks the SDK only when no id is cached.
        getSpUtil().setString(application, "APPSFLY_ID", getAppsFlyerId());
        getSpUtil().setString(application, "AF_SITE_ID", afSiteId);
        getSpUtil().setString(application, "AF_STATUS", afStatus);
        setUserProperty(afStatus, afMediaSource, afCampaign, afSiteId);

        //上报资源数据
        //是否已经上报开户性能事件
        if (!alreadyReportAf) {
            logD("结束AF性能事件【dbt_performance_AF_INIT_TIME】时间统计");
            Long duration = EventTimeTracker.getInstance().getNowTimeDiffFromEvent("dbt_performance_AF_INIT_TIME");
            if (duration != null) {
                HashMap<String, Object> eventMap = new HashMap<>();
                eventMap.put("name", "af_callback");
                eventMap.put("_duration_ms", duration);
                // Sends a dbt_performance event named af_callback, with the milliseconds between
                // initAF and this callback.
                StatisticHelper.onNewEvent("dbt_performance", eventMap, new int[]{0});
            }
            alreadyReportAf = true;
        } else {
            logD("已经上报AF性能事件，单次启动只上报一次");
        }
    }


    private String getAppsFlyerId() {
        if (TextUtils.isEmpty(afId)) {
            afId = AppsFlyerLib.getInstance().getAppsFlyerUID(UserApp.curApp());
            log("af_id:" + afId);
        }
        return afId;
    }

    /**
     * Each non-empty field is URL-decoded on its own in UTF-8. A malformed value such as "%zz"
     * throws inside its own try and stays as it was, while the other fields still decode. A "+"
     * becomes a space.
     */
    private void decodeAfData() {
        if (!TextUtils.isEmpty(afMediaSource)) {
            try {
                afMediaSource = URLDecoder.decode(afMediaSource, "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(afCampaign)) {
            try {
                afCampaign = URLDecoder.decode(afCampaign, "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(afSiteId)) {
            try {
                afSiteId = URLDecoder.decode(afSiteId, "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(afIsFirstLaunch)) {
            try {
                afIsFirstLaunch = URLDecoder.decode(afIsFirstLaunch, "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(afStatus)) {
            try {
                afStatus = URLDecoder.decode(afStatus, "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(afChannel)) {
            try {
                afChannel = URLDecoder.decode(afChannel, "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shortcut for events with no parameters of their own; the map always carries up=1.
     */
    public void onEvent(Context ctx, String eventKey) {
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("up", 1);
        onEvent(ctx, eventKey, eventValue);
    }


    /**
     * A null context logs and returns before the SDK is touched. No isAfReady check is made here,
     * and the outcome goes to af_callback as send_event only when getAllowReport allows it.
     */
    public void onEvent(Context ctx, final String eventId, Map<String, Object> map) {
        if (ctx == null) {
            log("AF事件上报,ctx为空");
            return;
        }
        AppsFlyerLib.getInstance().logEvent(ctx, eventId, map, new AppsFlyerRequestListener() {
            @Override
            public void onSuccess() {
                if (getAllowReport()) {
                    sendAfCallbackEvent("send_event", "success", eventId, null, null);
                }
            }

            @Override
            public void onError(int code, @NonNull String error) {
                if (getAllowReport()) {
                    sendAfCallbackEvent("send_event", "fail", eventId, code + "", error);
                }
            }
        });
        // Logged right after the call is queued, whatever the later success or error callback
        // says.
        log("AF事件上报：" + eventId + (map != null ? ",param" + map.toString() : ""));
    }

    /**
     * 上报AF统计第几天启动
     */
    protected void onEventNextDayStart(Context ctx) {
        if (!isAfReady) {
            log("AF延迟没有结束onEventNextDayStart直接return");
            return;
        }
        // The preference stores "true" or "false" as a string per day number. Day 3, for example,
        // uses key "appsflyer_3_day_start_key" and sends "day_3_start" to both AppsFlyer and
        // Firebase.
        int day = AppLuncherDayUtil.getInstance().getLauncherDays(ctx);

        String dayKey = String.format(Locale.ENGLISH, "appsflyer_%d_day_start_key", day); //每一天只能上报一次

        boolean hasSendEvent = TypeUtil.ObjectToBoolean(getSpUtil().getString(application, dayKey, String.valueOf(false)));
        if (!hasSendEvent) {
            // Days outside 1 to 7 return before the key is written, so they are checked again on
            // each call but never sent.
            if (day < 1 || day > 7) {
                logD(String.format(Locale.ENGLISH, "第%d天打开，不用上报", day));
                return;
            }
            String eventId = String.format(Locale.ENGLISH, "day_%d_start", day);
            onEvent(ctx, eventId);

            FirebaseManager firebaseManager = DBTClient.getManager(FirebaseManager.class);
            firebaseManager.onEventBundle(eventId, new Bundle());

            //两个临界点加了通知统计TT
            if (day == 2) {
                AppsFlyerEvent.onEventTTRegisterToAFByDay2(UserApp.curApp());
            } else if (day == 3) {
                AppsFlyerEvent.onEventTTRegisterToAFByDay3(UserApp.curApp());
            }
            //不管有没有上报都要标示是否上报过
            getSpUtil().setString(application, dayKey, String.valueOf(true));
        } else {
            logD(String.format(Locale.ENGLISH, "%d日留存已经上报", day));
        }
    }

    /**
     * eventCountSeconds is the time added since the last call, so each threshold fires on the call
     * where the total crosses it. For example, a total of 610 with a count of 60 gives a previous
     * total of 550: 550 < 600 ≤ 610 fires. The next call, at 670, does not. A null total throws on
     * unboxing.
     */
    protected void onEventOnLineTime(Long totalOnlineSeconds, int eventCountSeconds) {
        logD("AF获取用户时长：" + totalOnlineSeconds);
        //时长首次达到10分钟时上报10分钟的事件
        if (600L > (totalOnlineSeconds - eventCountSeconds) && 600L <= totalOnlineSeconds && isAfReady) {
            logD("游戏时长到10分钟尝试上报tt_register事件");
            AppsFlyerEvent.onEventTTRegisterToAFByTime10(UserApp.curApp());
        }
        //到40分钟的时候上报40分钟的事件
        if (2400L > (totalOnlineSeconds - eventCountSeconds) && 2400L <= totalOnlineSeconds && isAfReady) {
            logD("游戏时长到40分钟尝试上报tt_register事件");
            AppsFlyerEvent.onEventTTRegisterToAFByTime40(UserApp.curApp());
        }
        // 发起延时结束统计
        if (delayReport && !isDelayDone) {
            isDelayDone = checkDelayDone();
            if (isDelayDone) {
                logD("延时上报结束");
                AppsFlyerLib.getInstance().setCustomerIdAndLogSession(DevicesUtils.getDeviceId(false) + "|" + UnionIdUtils.getInstance().getUmengAppKey(), application);

            }
        }


    }

    /**
     * Needs isAfReady. Level 3, for example, sends af_level_achieved with af_level=3, then
     * "time_level_3" with up=1 to AppsFlyer and the same name to Firebase.
     */
    protected void onEventOnLineTimeNum(int level) {
        if (!isAfReady) {
            log("AF延迟没有结束onEventTimeStaticByAppsflyer直接return");
            return;
        }
        Context ctx = UserApp.curApp();

        Map<String, Object> eventValue = new HashMap<>();
        //af特殊事件
        eventValue.put("af_level", level);
        onEvent(ctx, "af_level_achieved", eventValue);

        //时长达成独立事件
        String eventKey = "time_level_" + level;
        onEvent(ctx, eventKey);
        FirebaseManager firebaseManager = DBTClient.getManager(FirebaseManager.class);
        firebaseManager.onEventBundle(eventKey, new Bundle());
        log("上报给AF服务器时长事件级：" + level);


    }

    /**
     * The online parameter g_startAFDelayTime gives minutes as a double. If it is empty or
     * unparseable, the default of 4 stays. For example "2.5" gives 150 seconds, which is compared
     * with the whole seconds stored under liveTime, default "0".
     */
    protected boolean checkDelayDone() {
        String delayTimeStr = DBTOnlineConfigAgent.getConfigParams("g_startAFDelayTime");
        double delayTime = DEFAULT_DELAY_TIME;
        if (!TextUtils.isEmpty(delayTimeStr)) {
            try {
                delayTime = Double.parseDouble(delayTimeStr);
                logD("获取到在线参数配置的延时时长delayTime：" + delayTime);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        double delaySecond = 60 * delayTime;
        String timeStr = getSpUtil().getString(application, "liveTime", "0");
        int liveSeconds = Integer.parseInt(timeStr);
        boolean delayDone = false;
        if (liveSeconds >= delaySecond) {
            delayDone = true;
        }
        log("延时时长（秒）：" + delaySecond + ",用户游戏时长（秒）：" + timeStr + "是否延时结束:" + delayDone);
        return delayDone;
    }

    /**
     * errorType is sent as an int, and a non-numeric value is left out. Messages over 200
     * characters are cut to their first 198.
     */
    private void sendAfCallbackEvent(String type, String status, String name, String errorType, String msg) {

        // type is always present. Every other key appears only when its argument is non-empty, so
        // a success from startReport carries just type and status.
        HashMap<String, Object> eventValue = new HashMap<>();
        eventValue.put("type", type);
        if (!TextUtils.isEmpty(status)) {
            eventValue.put("status", status);
        }
        if (!TextUtils.isEmpty(name)) {
            eventValue.put("name", name);
        }
        if (!TextUtils.isEmpty(errorType)) {
            try {
                eventValue.put("errotype", Integer.parseInt(errorType));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(msg)) {
            eventValue.put("error_msg", msg.length() > 200 ? msg.substring(0, 198) : msg);
        }
        StatisticUtils.onNewEvent("af_callback", eventValue,new int[]{1});
    }

    /**
     * 根据内购产生的金额按比例上报AF收入
     *
     * @param amount
     * @param contentType
     * @param contentId
     */
    protected void onEventRevenue(Context ctx, Float amount, String contentType, String contentId, String currency) {
        // Returns before any calculation until isAfReady is set.
        if (!isAfReady) {
            log("AF延迟没有结束onEventRevenueProtected直接return");
            return;
        }
        // -1 is the default passed, and any -1 result, including a configured -1, falls back to
        // the revenue_proportion constant. A missing or unparseable constant gives 0.7.
        float proportion = TypeUtil.ObjectToFloatDef(BaseActivityHelper.getOnlineConfigParams("revenue_proportion"), -1);
        if (proportion == -1) {
            String proportionStr = ConstantReader.getAdsContantValueString("revenue_proportion", null);
            if (proportionStr != null) {
                try {
                    proportion = Float.parseFloat(proportionStr);
                } catch (NumberFormatException e) {
                    proportion = 0.7f;
                }
            } else {
                proportion = 0.7f;
            }
        }

        Map<String, Object> eventValueRevenue = new HashMap<>();
        // The reported revenue is the amount scaled by the proportion. An amount of 10 with 0.7
        // sends 7.0, and a null amount throws on unboxing.
        eventValueRevenue.put("af_revenue", amount * proportion);
        eventValueRevenue.put("af_content_type", contentType);
        eventValueRevenue.put("af_content_id", contentId);
        eventValueRevenue.put("af_currency", currency);
        // Sent through onEvent, so a null context drops it and its outcome is reported only when
        // getAllowReport allows it.
        onEvent(ctx, "in_app_purchase", eventValueRevenue);
        logD("Appsflyer触发了收入统计" + "contentId/amount/proportion/currency/：" + contentId + "," + amount + "," + proportion + "," + currency + ";");
    }

}
