package com.weltaria.common.utils;

import com.wedobest.common.statistic.StatisticHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 统计: the app's events, handed to the statistics module on the given channels.
 */
public class StatisticUtils {

    public static void onNewEvent(String event, Map<String, Object> params) {
        onNewEvent(event, params, new int[0]);
    }

    public static void onNewEvent(String event, Map<String, Object> params, int[] channels) {
        StatisticHelper.onNewEvent(event, new HashMap<>(params), channels);
    }
}
