/*
 * Every read and write goes to one private preferences file. The file is looked up on each call,
 * from the given Context or from UserApp's application. Writes use apply, so later reads in this
 * process see the change at once. The disk write is queued asynchronously and its failure is not
 * reported.
 */
package com.weltaria.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.weltaria.common.UserApp;

/**
 * The library's preferences, one file "dbt_common".
 */
public class SharedPreferencesUtil {

    private static final String PREFS_NAME = "dbt_common";

    private static final SharedPreferencesUtil instance = new SharedPreferencesUtil();

    public static SharedPreferencesUtil getInstance() {
        return instance;
    }

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public String getString(Context context, String key, String def) {
        return prefs(context).getString(key, def);
    }

    public void setString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public boolean getBoolean(Context context, String key, boolean def) {
        return prefs(context).getBoolean(key, def);
    }

    public void setBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public int getInt(Context context, String key, int def) {
        // Reading a key stored under another type throws ClassCastException, so each key must keep
        // one type.
        return prefs(context).getInt(key, def);
    }

    public void setInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    /**
     * The same preferences, through the app.
     */
    public int getInt(String key, int def) {
        // These overloads need UserApp.curApp() to be non-null; with a null app, the lookup in
        // prefs throws.
        return getInt(UserApp.curApp(), key, def);
    }

    public void setInt(String key, int value) {
        setInt(UserApp.curApp(), key, value);
    }

    public long getLong(String key, long def) {
        return prefs(UserApp.curApp()).getLong(key, def);
    }

    public void setLong(String key, long value) {
        prefs(UserApp.curApp()).edit().putLong(key, value).apply();
    }
}
