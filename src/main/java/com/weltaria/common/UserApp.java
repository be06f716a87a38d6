/*
 * The Application subclass that wires the app together. onCreate records the instance, loads the
 * app's settings from assets, registers manager implementations by class name with DBTClient,
 * starts the ad SDK and AppsFlyer, and then runs the start-up tasks. It also keeps process-wide
 * static state: the app instance, an interstitial permission flag and one shared thread pool.
 */
package com.weltaria.common;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import app.config.AppConfig;

import com.valdarix.ad.manager.DbtAdSdkManager;
import com.weltaria.common.managers.CertificationManager;
import com.weltaria.common.managers.DBTClient;
import com.weltaria.common.managers.PermissionRequestManager;
import com.weltaria.common.managers.PrivacyManager;
import com.weltaria.common.managers.PrivacyV2Manager;
import com.weltaria.common.managers.FirebaseManager;
import com.weltaria.common.utils.ChannelUtil;
import com.weltaria.common.utils.DBTLogger;
import com.weltaria.common.utils.SharedPreferencesUtil;
import com.weltaria.third.manager.AppsFlyerManager;
import com.weltaria.common.utils.TaskDispatcher;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The game's Application: holds the app and starts the library's parts.
 */
public class UserApp extends Application {

    /**
     * The app's settings, shipped in assets.
     */
    public static final String CONFIG_FILE = "app_config.json";

    /**
     * Null until onCreate runs, so curApp, setSharePrefParamBooleanValue and isDebugVersion depend
     * on onCreate having run.
     */
    private static UserApp sApp;

    /**
     * Whether an interstitial may show now; true at start.
     */
    private static volatile boolean sAllowShowInter = true;

    /**
     * The app's one shared pool; daemon threads, so it never holds the process open.
     */
    private static final ExecutorService sThreadPool = Executors.newCachedThreadPool(new ThreadFactory() {
        // Every thread gets the same name. The cached pool reuses idle threads but grows without a
        // bound when all are busy.
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "UserApp-pool");
            t.setDaemon(true);
            return t;
        }
    });

    public static Application curApp() {
        return sApp;
    }

    public static String getAppPkgName(Context context) {
        return context.getPackageName();
    }

    public static void setAllowShowInter(boolean allow) {
        sAllowShowInter = allow;
    }

    public static boolean isAllowShowInter() {
        return sAllowShowInter;
    }

    /**
     * Writes to the app's preferences (SharedPreferencesUtil's file).
     */
    public static void setSharePrefParamBooleanValue(String key, boolean value) {
        // Uses curApp() as the context, so it needs onCreate to have run first.
        SharedPreferencesUtil.getInstance().setBoolean(curApp(), key, value);
    }

    public static String getAppChannel() {
        return ChannelUtil.instance().getAppChannel();
    }

    public static boolean isDebugVersion() {
        // Returns false before onCreate, since sApp is still null.
        return sApp != null && (sApp.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isShowLog() {
        return DBTLogger.isShowLog();
    }

    public static Executor getThreadPool() {
        return sThreadPool;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so code started later in onCreate can call curApp().
        sApp = this;
        // The config is loaded before any manager is registered. If the asset cannot be read,
        // readAsset passes "" to AppConfig.init.
        AppConfig.init(this, readAsset(this, CONFIG_FILE));
        DBTClient.registerManager(PermissionRequestManager.class, "com.weltaria.third.manager.PermissionRequestManagerImp");
        DBTClient.registerManager(CertificationManager.class, "com.weltaria.third.manager.CertificationManagerImp");
        DBTClient.registerManager(PrivacyManager.class, "com.weltaria.third.manager.PrivacyManagerImp");
        // PrivacyV2Manager is registered to the same implementation class name as PrivacyManager.
        DBTClient.registerManager(PrivacyV2Manager.class, "com.weltaria.third.manager.PrivacyManagerImp");
        DbtAdSdkManager.getInstance().init(this);
        DBTClient.registerManager(FirebaseManager.class, "com.weltaria.third.manager.FirebaseManagerImp");
        AppsFlyerManager.getInstance().init(this);
        // the start-up tasks of the assets' start project (it_start_base.xml and the game's files)
        TaskDispatcher.executeStart(this);
    }

    /**
     * Returns the whole asset as text, or "" on any IOException, including a missing file.
     */
    public static String readAsset(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Decoding happens only after all bytes are collected, so a UTF-8 character split
            // across two 4096-byte reads still decodes correctly.
            return out.toString("UTF-8");
        } catch (IOException e) {
            return "";
        }
    }
}
