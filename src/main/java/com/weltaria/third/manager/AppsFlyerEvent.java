/*
 * Sends the "tt_register" analytics event through AppsFlyerCommon at most once per install. Each
 * trigger method passes its fixed code (1 to 7) to checkTTRegisterEvent. That check passes only
 * for a new install that has not yet reported the event and whose configured tt_register_type
 * equals the code. onEventTTRegisterToAF sends the event and stores the "AF_TT_REGISTER" flag as
 * 1, so every later check fails.
 */
package com.weltaria.third.manager;

import android.content.Context;

import com.weltaria.common.BaseActivityHelper;
import com.weltaria.common.UserAppHelper;
import com.weltaria.common.utils.SharedPreferencesUtil;

public class AppsFlyerEvent {

    /**
     * Selects which trigger code may report; left at its default of 0, no trigger from 1 to 7 ever
     * matches.
     */
    public static int tt_register_type;

    /**
     * The conditions are tested in order: install version, stored flag, zero code, then a match
     * with tt_register_type; only when all pass does it return true.
     */
    public static boolean checkTTRegisterEvent(int type) {
        if(!BaseActivityHelper.isInstallVersion(UserAppHelper.curApp())) {   //老用户判断
            logD("老用户不上报 tt_register 事件");
        } else if(SharedPreferencesUtil.getInstance().getInt("AF_TT_REGISTER", 0) == 1) {
            logD("已经上报过 tt_register 事件，不再上报");
        } else if(type == 0) {
            logD("该APP不需要上报 tt_register 事件");
        } else if (type != tt_register_type) {
            logD("触发时机不符合要求不需要上报 tt_register 事件");
        } else {
            logD("没有上报过 tt_register 事件,继续上报");
            return true;
        }
        return false;
    }

    public static void onEventTTRegisterToAFByTime10(Context context) {
        if(checkTTRegisterEvent(1)) {     //1. 游戏时长到10分钟
            logD("游戏时长到10分钟上报事件");
            onEventTTRegisterToAF(context);
        }
    }

    public static void onEventTTRegisterToAFByTime40(Context context) {
        if(checkTTRegisterEvent(2)) {     //2. 游戏时长到40分钟
            logD("游戏时长到40分钟上报事件");
            onEventTTRegisterToAF(context);
        }
    }

    public static void onEventTTRegisterToAFByAdInters(Context context) {
        if(checkTTRegisterEvent(3)) {     //3. App内任意插屏点击
            logD("插屏点击上报事件");
            onEventTTRegisterToAF(context);
        }
    }

    public static void onEventTTRegisterToAFByAdVideo(Context context) {
        if(checkTTRegisterEvent(4)) {     //4. App内任意激励视频完成一次
            logD("激励视频播放完成一次上报事件");
            onEventTTRegisterToAF(context);
        }
    }

    public static void onEventTTRegisterToAFByDay2(Context context) {
        if(checkTTRegisterEvent(5)) {     //5. 次日留存 day2_start 完成上报
            logD("次日留存day2_start完成上报事件");
            onEventTTRegisterToAF(context);
        }
    }
    public static void onEventTTRegisterToAFByDay3(Context context) {
        if(checkTTRegisterEvent(6)) {     //6. 次日留存 day3_start 完成上报
            logD("次日留存day3_start完成上报事件");
            onEventTTRegisterToAF(context);
        }
    }

    public static void onEventTTRegisterToAFByInit(Context context) {
        if(checkTTRegisterEvent(7)) {     //7. 初始化完成上报
            logD("初始化完成上报事件");
            onEventTTRegisterToAF(context);
        }
    }

    /**
     * Sends without checking anything itself, so calling it directly bypasses the once-only gate;
     * the flag is written after the send call.
     */
    public static void onEventTTRegisterToAF(Context context) {
        AppsFlyerCommon.getInstance().onEvent(context, "tt_register");
        logD("AF上报tt_register事件成功");
        SharedPreferencesUtil.getInstance().setInt("AF_TT_REGISTER", 1);
    }

    /**
     * The log helpers only forward to AppsFlyerCommon.
     */
    public static void logD(String msg) {
        AppsFlyerCommon.logD(msg);
    }

    protected static void logFB(String msg) {
        AppsFlyerCommon.logFB(msg);
    }

    public static void log(String msg) {
        AppsFlyerCommon.log(msg);
    }

}
