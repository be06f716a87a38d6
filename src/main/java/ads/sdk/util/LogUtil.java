package ads.sdk.util;

import android.util.Log;

/**
 * 调试日志
 */
public class LogUtil {

    private static final String TAG = "DBT-AdsSdk";

    public static void LogDByDebug(String msg) {
        Log.d(TAG, msg);
    }
}
