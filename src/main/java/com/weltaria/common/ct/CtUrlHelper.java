package com.weltaria.common.ct;

import android.content.Context;

import com.weltaria.common.UserApp;

public class CtUrlHelper {

    /**
     * The app's resource id of that type and name; 0 when there is none.
     */
    public static int getIdByName(String resType, String name) {
        Context context = UserApp.curApp();
        return context.getResources().getIdentifier(name, resType, context.getPackageName());
    }
}
