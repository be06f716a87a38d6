/*
 * Reads the channel from the manifest meta-data on the first getter call that finds the app, and
 * caches both a name and a numeric id. An integer value sets both: 1005 gives id 1005 and name
 * "1005". A non-blank string sets the name and parses the id, falling back to 0: "store" gives id
 * 0 and "12.7" gives id 12. With no value, the defaults "official" and 0 stay.
 */
package com.weltaria.common.utils;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.weltaria.common.UserApp;

/**
 * 渠道信息: the application's manifest meta-data "CHANNEL", an int or a string.
 */
public class ChannelUtil {

    private static final String META_CHANNEL = "CHANNEL";
    private static final String DEFAULT_CHANNEL = "official";
    private static final int DEFAULT_CHANNEL_ID = 0;

    private static final ChannelUtil instance = new ChannelUtil();

    private boolean mLoaded;
    private String mChannel = DEFAULT_CHANNEL;
    private int mChannelId = DEFAULT_CHANNEL_ID;

    public static ChannelUtil instance() {
        return instance;
    }

    public int getAppChannelId() {
        load();
        return mChannelId;
    }

    public String getAppChannel() {
        load();
        return mChannel;
    }

    /**
     * Reads the meta-data once the app is there; until then the defaults are given.
     */
    private synchronized void load() {
        if (mLoaded) {
            return;
        }
        Application app = UserApp.curApp();
        // Returning before mLoaded is set means a later call retries the read once the app exists.
        if (app == null) {
            return;
        }
        // Set before the read, so a missing package or absent meta-data is not retried and the
        // defaults stand for the rest of the process.
        mLoaded = true;
        try {
            ApplicationInfo info = app.getPackageManager()
                    .getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            Object value = meta == null ? null : meta.get(META_CHANNEL);
            if (value instanceof Integer) {
                mChannelId = (Integer) value;
                mChannel = String.valueOf(value);
            } else if (value != null) {
                String channel = value.toString().trim();
                if (!channel.isEmpty()) {
                    mChannel = channel;
                    mChannelId = TypeUtil.ObjectToIntDef(channel, DEFAULT_CHANNEL_ID);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            DBTLogger.LogD("ChannelUtil no application info: " + e);
        }
    }
}
