/*
 * Gives the installed app's version name through one shared instance, asking the package manager
 * about the caller's own package.
 */
package com.weltaria.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class VersionUtils {

    private static final VersionUtils instance = new VersionUtils();

    public static VersionUtils getInstance() {
        return instance;
    }

    public String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A package the manager can't find gives "" rather than an exception.
            return "";
        }
    }
}
