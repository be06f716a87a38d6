/*
 * Holds process-wide static state set once through init: the application context obtained from the
 * context passed in, and a configuration string, which the getters return (null before init). Only
 * the first init call has any effect.
 */
package app.config;

import android.content.Context;

/**
 * Hold singleton application context.
 */
public class AppConfig {

    private static volatile Context sAppContext;
    private static volatile String sConfiguration;
    private static boolean initialized;

    public static Context getAppContext() {
        return sAppContext;
    }

    public static String getConfiguration() {
        return sConfiguration;
    }

    public synchronized static void init(Context context) {
        init(context, "");
    }

    public synchronized static void init(Context context, String configuration) {
        if (!initialized) {
            // Checked only on the first call; later calls ignore a null context.
            if (context == null) {
                throw new IllegalArgumentException("Missing Context");
            }
            sAppContext = context.getApplicationContext();
            initialized = true;
            sConfiguration = configuration;
        }
    }

    public synchronized static boolean isDebugBuild() {
        return false;
    }

    public synchronized static void setDebugBuild(boolean isDebug) {
    }
}
