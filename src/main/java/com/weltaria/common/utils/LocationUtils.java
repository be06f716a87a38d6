package com.weltaria.common.utils;

import com.weltaria.common.ConstantReader;

/**
 * The region the build is made for (build constant AppLocation: 0 China, 1 abroad).
 */
public class LocationUtils {

    public static boolean isLocalConfigInForeign() {
        return ConstantReader.getAdsContantValueInt("AppLocation", 0) == 1;
    }

    public static boolean isLocalConfigInChina() {
        return ConstantReader.getAdsContantValueInt("AppLocation", 0) == 0;
    }
}
