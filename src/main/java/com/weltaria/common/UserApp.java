package com.weltaria.common;

import android.app.Application;
import android.content.Context;

import app.config.AppConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The game's Application: holds the app and starts the library's parts.
 */
public class UserApp extends Application {

    /**
     * The app's settings, shipped in assets.
     */
    public static final String CONFIG_FILE = "app_config.json";

    private static UserApp sApp;

    public static Application curApp() {
        return sApp;
    }

    public static String getAppPkgName(Context context) {
        return context.getPackageName();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sApp = this;
        AppConfig.init(this, readAsset(this, CONFIG_FILE));
    }

    public static String readAsset(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return "";
        }
    }
}
