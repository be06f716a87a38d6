package com.weltaria.common;

/**
 * Kinds of app, by the "app_type" of the app's settings (UserAppHelper.getAppType()).
 */
public enum AppType {
    SDK("sdk");

    public final String name;

    AppType(String name) {
        this.name = name;
    }
}
