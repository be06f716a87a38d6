/*
 * Static helpers for Activities: online parameters, screen size and orientation, a game-loading
 * flag, and a check for a fresh install.
 */
package com.weltaria.common;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

import com.weltaria.common.onlineconfig.DBTOnlineConfigAgent;
import com.weltaria.common.utils.CommonUtil;

/**
 * Holds no instance state; the one field is a static volatile flag.
 */
public class BaseActivityHelper {

    /**
     * Set by the game when its loading is done.
     */
    private static volatile boolean sAppLoadingComplate = false;

    /**
     * An online parameter; "" when it is not set.
     */
    public static String getOnlineConfigParams(String key) {
        return DBTOnlineConfigAgent.getConfigParams(key);
    }

    public static int getScreenWidth(Context context) {
        return CommonUtil.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return CommonUtil.getScreenHeight(context);
    }

    public static boolean isPortrait(Activity activity) {
        // Only an explicit portrait orientation returns true; landscape and undefined both return
        // false.
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public static boolean getAppLoadingComplate() {
        return sAppLoadingComplate;
    }

    public static void setAppLoadingComplate(boolean complate) {
        // Nothing here sets it back, so it stays as the last caller left it.
        sAppLoadingComplate = complate;
    }

    /**
     * True when the user installed this version (not an update from an older one).
     */
    public static boolean isInstallVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // The two timestamps match only when the app has never been updated since install.
            return info.firstInstallTime == info.lastUpdateTime;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the app is treated as a fresh install.
            return true;
        }
    }
}
