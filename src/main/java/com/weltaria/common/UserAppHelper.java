package com.weltaria.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import app.config.AppConfig;

import org.json.JSONObject;

/**
 * Asks the running app: its main Activity, which the game hands over when it starts the library.
 */
public class UserAppHelper {

    private static final UserAppHelper instance = new UserAppHelper();

    private Activity mMainAct;

    public static Application curApp() {
        return UserApp.curApp();
    }

    public static String getAppPkgName(Context context) {
        return UserApp.getAppPkgName(context);
    }

    public static UserAppHelper getInstance() {
        return instance;
    }

    /**
     * A game, unless the app's settings give another "app_type".
     */
    public boolean isGameApp() {
        try {
            return "game".equals(new JSONObject(AppConfig.getConfiguration()).optString("app_type", "game"));
        } catch (Exception e) {
            return true;
        }
    }

    public Activity getMainAct() {
        return mMainAct;
    }

    public void setMainAct(Activity act) {
        mMainAct = act;
    }

    /**
     * The app's settings' "app_type", "game" unless given.
     */
    public static String getAppType() {
        try {
            return new JSONObject(AppConfig.getConfiguration()).optString("app_type", "game");
        } catch (Exception e) {
            return "game";
        }
    }
}
