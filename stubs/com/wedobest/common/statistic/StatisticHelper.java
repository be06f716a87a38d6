/*
 * Stand-in for the app's statistics module (com.wedobest.common.statistic), written for this
 * project: its three helpers record each event, id and user property they are given, in order,
 * for the example and tests to read.
 */
package com.wedobest.common.statistic;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

public class StatisticHelper {

    private static final List<String> sRecords = new ArrayList<>();

    public static void onNewEvent(String event, HashMap<String, Object> params, int[] channels) {
        record("event " + event + " " + new TreeMap<>(params) + " channels " + Arrays.toString(channels));
    }

    static void record(String line) {
        synchronized (sRecords) {
            sRecords.add(line);
        }
    }

    /**
     * A copy of the records so far, oldest first.
     */
    public static List<String> getRecords() {
        synchronized (sRecords) {
            return new ArrayList<>(sRecords);
        }
    }

    public static void clear() {
        synchronized (sRecords) {
            sRecords.clear();
        }
    }
}
