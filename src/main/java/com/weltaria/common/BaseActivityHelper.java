package com.weltaria.common;

import android.content.Context;

import com.weltaria.common.onlineconfig.DBTOnlineConfigAgent;
import com.weltaria.common.utils.CommonUtil;

public class BaseActivityHelper {

    /**
     * An online parameter; "" when it is not set.
     */
    public static String getOnlineConfigParams(String key) {
        return DBTOnlineConfigAgent.getOnlineConfigParams(key);
    }

    public static int getScreenWidth(Context context) {
        return CommonUtil.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return CommonUtil.getScreenHeight(context);
    }
}
