package com.weltaria.common.utils;

import java.util.Map;

/**
 * Statistics events of the app.
 */
public class StatisticUtils {

    public static void onNewEvent(String event, Map<String, Object> params) {
        onNewEvent(event, params, new int[0]);
    }

    public static void onNewEvent(String event, Map<String, Object> params, int[] channels) {
        DBTLogger.LogD("DBT-Statistic", event + " " + params);
    }
}
