package com.weltaria.common.utils;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.weltaria.common.UserApp;

/**
 * 日志: PublicLogD always logs, LogD only when isShowLog().
 */
public class DBTLogger {

    private static final String TAG = "DBTLogger";

    public static void PublicLogD(String msg) {
        Log.d(TAG, msg);
    }

    public static void LogD(String msg) {
        LogD(TAG, msg);
    }

    public static void LogD(String tag, String msg) {
        if (isShowLog()) {
            Log.d(tag, msg);
        }
    }

    public static void LogE(String tag, String msg) {
        Log.e(tag, msg);
    }

    /**
     * True for a debuggable app, or when the tag is set loggable (setprop log.tag.DBTLogger DEBUG).
     */
    public static boolean isShowLog() {
        Application app = UserApp.curApp();
        if (app != null && (app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            return true;
        }
        return Log.isLoggable(TAG, Log.DEBUG);
    }
}
