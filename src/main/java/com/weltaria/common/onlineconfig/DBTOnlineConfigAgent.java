package com.weltaria.common.onlineconfig;

import com.weltaria.common.UserApp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Online parameters, from the settings file that ships in assets.
 */
public class DBTOnlineConfigAgent {

    public static final String CONFIG_FILE = "online_config.json";

    private static JSONObject sParams;

    public static synchronized String getConfigParams(String key) {
        return params().optString(key, "");
    }

    /**
     * An online update of one parameter.
     */
    public static synchronized void setOnlineConfigParams(String key, String value) {
        try {
            params().put(key, value);
        } catch (JSONException e) {
            // a null key: nothing to update
        }
    }

    private static JSONObject params() {
        if (sParams == null) {
            try {
                sParams = new JSONObject(UserApp.readAsset(UserApp.curApp(), CONFIG_FILE));
            } catch (JSONException e) {
                sParams = new JSONObject();
            }
        }
        return sParams;
    }
}
