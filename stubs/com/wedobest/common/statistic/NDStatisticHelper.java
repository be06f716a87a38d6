/*
 * Stand-in for the statistics module's id upload, written for this project: it records each id
 * it is given with StatisticHelper's records.
 */
package com.wedobest.common.statistic;

public class NDStatisticHelper {

    public static void notifyIdFetchedAndUploadIfNecessary(String idName, String value, int type) {
        StatisticHelper.record("id " + idName + "=" + value + " type " + type);
    }
}
