/*
 * Small helpers over a Context's resources and package info, plus string, IMEI and random-number
 * helpers. Only setAllowShowInter touches shared state, and that state lives in UserApp.
 */
package com.weltaria.common.utils;

import android.content.Context;

import com.weltaria.common.UserApp;

import java.util.Random;

public class CommonUtil {

    public static String getAppName(Context context) {
        return context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds positive values to the nearest whole number: 10 dp
        // at density 2.75 gives 27.5 + 0.5, so 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dip(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Sets UserApp's allow-interstitial flag (UserApp keeps the only copy).
     */
    public static void setAllowShowInter(boolean allow) {
        UserApp.setAllowShowInter(allow);
    }

    public static String getReverseString(String text) {
        return new StringBuilder(text).reverse().toString();
    }

    /**
     * A valid IMEI: 15 digits, not all one digit (an emulator's "000000000000000").
     */
    public static boolean checkIMEI(String imei) {
        // The back-reference rejects fifteen copies of one digit, such as 111111111111111, while
        // 123456789012345 passes.
        return imei != null && imei.matches("\\d{15}") && !imei.matches("(\\d)\\1{14}");
    }

    /**
     * A random number from min to max, both included.
     */
    public static int getRandom(int min, int max) {
        // max must not be below min, or nextInt gets a bound of zero or less and throws. A span
        // wider than Integer.MAX_VALUE also overflows into such a bound. For example, getRandom(3,
        // 5) gives 3 + nextInt(3), so 3, 4 or 5.
        return min + new Random().nextInt(max - min + 1);
    }
}
