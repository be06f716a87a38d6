package com.weltaria.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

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

    public Activity getMainAct() {
        return mMainAct;
    }

    public void setMainAct(Activity act) {
        mMainAct = act;
    }
}
