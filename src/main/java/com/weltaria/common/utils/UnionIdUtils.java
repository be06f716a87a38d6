/*
 * Reads the user's attribution values and the app's Umeng key. Three static getters read AppsFlyer
 * values from shared preferences, each falling back to "". An instance method, reached through the
 * single shared instance, reads the key from the application's manifest meta-data.
 */
package com.weltaria.common.utils;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.weltaria.common.UserApp;

/**
 * The user's ids: the AppsFlyer attribution kept by the conversion callback, and the app's
 * Umeng key.
 */
public class UnionIdUtils {

    /**
     * The one shared instance, through which getUmengAppKey is called; the AppsFlyer getters are
     * static and need none.
     */
    private static final UnionIdUtils instance = new UnionIdUtils();

    public static UnionIdUtils getInstance() {
        return instance;
    }

    public static String getAppsflyerId(Context context) {
        return SharedPreferencesUtil.getInstance().getString(context, "APPSFLY_ID", "");
    }

    public static String getAppsflyerMedia(Context context) {
        return SharedPreferencesUtil.getInstance().getString(context, "AF_MEDIA_SOURCE", "");
    }

    public static String getAppsflyerCamp(Context context) {
        return SharedPreferencesUtil.getInstance().getString(context, "AF_CAMPAIGN", "");
    }

    /**
     * The application's manifest meta-data "UMENG_APPKEY", "" when it has none.
     */
    public String getUmengAppKey() {
        Application app = UserApp.curApp();
        try {
            Bundle meta = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // With no meta-data bundle, or no such entry, the key is null and the method returns
            // "". A non-string value comes back as its toString text.
            Object key = meta == null ? null : meta.get("UMENG_APPKEY");
            return key == null ? "" : key.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
