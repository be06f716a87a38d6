/*
 * Stand-in for the statistics module's Firebase part, written for this project: it records the
 * user properties and events it is given with StatisticHelper's records.
 */
package com.wedobest.common.statistic;

import android.os.Bundle;

import java.util.TreeMap;

public class FirebaseHelper {

    public static void setUserProperty(String name, String value) {
        StatisticHelper.record("firebase property " + name + "=" + value);
    }

    public static void logEvent(String event, Bundle params) {
        TreeMap<String, Object> values = new TreeMap<>();
        for (String key : params.keySet()) {
            values.put(key, params.get(key));
        }
        StatisticHelper.record("firebase event " + event + " " + values);
    }
}
