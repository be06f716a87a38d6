package com.weltaria.third.manager;

import android.app.Application;
import android.content.Context;

import app.config.AppConfig;

import com.weltaria.common.UserApp;
import com.weltaria.common.utils.SharedPreferencesUtil;

import org.json.JSONObject;

/**
 * The app's AppsFlyer manager: UserApp starts attribution through it, and the game hands it its
 * launch days, play time, levels and purchases.
 */
public class AppsFlyerManager extends AppsFlyerCommon {

    private static final AppsFlyerManager manager = new AppsFlyerManager();

    public static AppsFlyerManager getInstance() {
        return manager;
    }

    /**
     * With the settings' "af_delay_report" true, AppsFlyer waits for the customer user id until
     * the game has been played g_startAFDelayTime minutes.
     */
    public void init(Application app) {
        boolean delayReport = false;
        try {
            delayReport = new JSONObject(AppConfig.getConfiguration()).optBoolean("af_delay_report", false);
        } catch (Exception e) {
            logD("AppsFlyer配置读取失败:" + e);
        }
        initSDK(app, delayReport);
    }

    @Override
    public void onEventNextDayStart(Context ctx) {
        super.onEventNextDayStart(ctx);
    }

    /**
     * The play time so far is kept as "liveTime" (seconds), which the delay is measured on.
     */
    @Override
    public void onEventOnLineTime(Long totalOnlineSeconds, int eventCountSeconds) {
        SharedPreferencesUtil.getInstance().setString(UserApp.curApp(), "liveTime", String.valueOf(totalOnlineSeconds));
        super.onEventOnLineTime(totalOnlineSeconds, eventCountSeconds);
    }

    @Override
    public void onEventOnLineTimeNum(int level) {
        super.onEventOnLineTimeNum(level);
    }

    @Override
    public void onEventRevenue(Context ctx, Float amount, String contentType, String contentId, String currency) {
        super.onEventRevenue(ctx, amount, contentType, contentId, currency);
    }
}
