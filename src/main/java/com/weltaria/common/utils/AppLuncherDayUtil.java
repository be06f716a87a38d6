package com.weltaria.common.utils;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * How many different days the app has been launched on (1: the first day).
 */
public class AppLuncherDayUtil {

    public static final String KEY_LAUNCHER_DAYS = "app_launcher_days";
    public static final String KEY_LAST_LAUNCH_DAY = "app_last_launch_day";

    private static final AppLuncherDayUtil instance = new AppLuncherDayUtil();

    public static AppLuncherDayUtil getInstance() {
        return instance;
    }

    /**
     * Today counts as a launch day.
     */
    public synchronized int getLauncherDays(Context context) {
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance();
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        int days = sp.getInt(context, KEY_LAUNCHER_DAYS, 0);
        if (!today.equals(sp.getString(context, KEY_LAST_LAUNCH_DAY, ""))) {
            days++;
            sp.setInt(context, KEY_LAUNCHER_DAYS, days);
            sp.setString(context, KEY_LAST_LAUNCH_DAY, today);
        }
        return days;
    }
}
