package com.weltaria.ad;

import android.content.Context;
import android.text.TextUtils;

import ads.sdk.util.DataReporter;

import com.weltaria.ad.AdsManagerTemplate.ADSTYPE;

/**
 * Ad analytics events, e.g. "ads_all_INSERT_level1", handed to DataReporter.
 */
public class AdsAnalytics {

    /**
     * An ad was asked for.
     */
    public static void EventAdsAnalyticsAll(Context context, ADSTYPE type, String gameName, String interName) {
        report("ads_all", type, gameName, interName);
    }

    /**
     * An ad was ready and picked for showing.
     */
    public static void EventAdsAnalyticsSelect(Context context, ADSTYPE type, String gameName, String interName) {
        report("ads_select", type, gameName, interName);
    }

    /**
     * An ad was shown.
     */
    public static void EventAdsAnalyticsShow(Context context, ADSTYPE type, String gameName, String interName) {
        report("ads_show", type, gameName, interName);
    }

    /**
     * No network when an ad was asked for.
     */
    public static void EventAdsAnalyticsNoNet(Context context, ADSTYPE type, String gameName) {
        report("ads_nonet", type, gameName, null);
    }

    /**
     * Connected, but the network is not reachable (e.g. no network permission).
     */
    public static void EventAdsAnalyticsNoNetPermission(Context context, ADSTYPE type, String gameName) {
        report("ads_nonet_permission", type, gameName, null);
    }

    /**
     * prefix_TYPE_gameName, with _interName when there is one.
     */
    private static void report(String prefix, ADSTYPE type, String gameName, String interName) {
        StringBuilder event = new StringBuilder(prefix);
        event.append('_').append(type == null ? "" : type.name());
        event.append('_').append(gameName == null ? "" : gameName);
        if (!TextUtils.isEmpty(interName)) {
            event.append('_').append(interName);
        }
        DataReporter.getInstance().add(event.toString());
    }
}
