package com.weltaria.common.ct;

import android.content.Context;

import com.weltaria.common.UserApp;

public class CtUrlHelper {

    /**
     * The app's resource id of that type and name; -1 when there is none.
     */
    public static int getIdByName(String resType, String name) {
        Context context = UserApp.curApp();
        int id = context.getResources().getIdentifier(name, resType, context.getPackageName());
        return id == 0 ? -1 : id;
    }
}
