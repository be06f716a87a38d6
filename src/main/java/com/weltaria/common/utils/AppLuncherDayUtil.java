package com.weltaria.common.utils;

import android.content.Context;

import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * The app's launch day: 1 on the day of its first launch, 2 the day after, and so on.
 */
public class AppLuncherDayUtil {

    /**
     * The first launch's day (days since 1970, local time), kept on the first call.
     */
    private static final String KEY_FIRST_DAY = "app_luncher_first_day";

    private static final AppLuncherDayUtil instance = new AppLuncherDayUtil();

    public static AppLuncherDayUtil getInstance() {
        return instance;
    }

    public int getLauncherDays(Context context) {
        long now = System.currentTimeMillis();
        int today = (int) TimeUnit.MILLISECONDS.toDays(now + TimeZone.getDefault().getOffset(now));
        int firstDay = SharedPreferencesUtil.getInstance().getInt(context, KEY_FIRST_DAY, -1);
        if (firstDay < 0) {
            firstDay = today;
            SharedPreferencesUtil.getInstance().setInt(context, KEY_FIRST_DAY, firstDay);
        }
        return today - firstDay + 1;
    }
}
