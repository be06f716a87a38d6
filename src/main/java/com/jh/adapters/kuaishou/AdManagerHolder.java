/*
 * Initializes the TTAdSdk advertising SDK once per process, hands out ad loaders, and shows the
 * splash "click eye" follow-up view after a splash ad. A lazily created singleton keeps the app id
 * and an initialized flag, while the TTAdManager is a static shared by all callers.
 * initSDK(context, appID) registers a permission listener that re-runs initialization with
 * canReTry true, and createAdNative triggers initialization on demand before asking the manager
 * for a loader. showTTadSplashV reads the splash ad held by SplashClickEyeManager, animates it
 * into the new Activity, and removes the view again after five seconds.
 */
package com.jh.adapters.kuaishou;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.weltaria.common.UserAppHelper;
import com.weltaria.common.utils.DevicesUtils;
import com.weltaria.common.utils.SharedPreferencesUtil;

import ads.sdk.util.LogUtil;
import core.common.util.PermissionRequestManager2;

public  class AdManagerHolder {

    /**
     * Shared-preferences key that setFailCount sets to true once more than three failures have
     * been counted.
     */
    private static final String KEY_FAIL_IMEI = "key_fail_imei";


    private static String TAG = "TTAdManagerHolder---";

    private static int VERSION_CODES_Q = 29;

    /**
     * Singleton instance, created on first use by getInstance.
     */
    private static AdManagerHolder instance;

    /**
     * Fetched from TTAdSdk after the first init call and then reused by both initSDK and
     * createAdNative.
     */
    private static TTAdManager ttAdManager;

    /**
     * Set to true before the asynchronous init finishes, so repeated calls during startup skip
     * TTAdSdk.init; the fail callback resets it so the next initSDK call tries again.
     */
    boolean initialized = false;

    /**
     * The custom controller denies location, external-write, phone-state and Wi-Fi-state access,
     * and supplies the MAC address from DevicesUtils for the current app.
     */
    private static TTAdConfig buildConfig(Context context, String appid) {
        return new TTAdConfig.Builder()
                .appId(appid)
                .useTextureView(true)
                .appName(getAppName(context))
                .titleBarTheme(1)
                .allowShowNotify(true)
                .directDownloadNetworkType(4, 2, 3, 5, 6)//允许直接下载的网络状态集合
                .supportMultiProcess(false)//是否支持多进程
                .customController(new TTCustomController() {
                    @Override
                    public boolean isCanUseLocation() {
                        return false;
                    }

                    @Override
                    public boolean alist() {
                        return false;
                    }

                    @Override
                    public String getMacAddress() {
                        return DevicesUtils.getLocalMacAddress(UserAppHelper.curApp());
                    }

                    @Override
                    public boolean isCanUseWriteExternal() {
                        return false;
                    }

                    @Override
                    public boolean isCanUsePhoneState() {
                        return false;
                    }

                    @Override
                    public boolean isCanUseWifiState() {
                        return false;
                    }
                })
                .build();
    }

    /**
     * Any lookup failure is swallowed and null is returned, and that null goes straight into the
     * builder's appName.
     */
    private static String getAppName(Context context) {
        String appName = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo
                    = packageManager.getApplicationInfo(UserAppHelper.getAppPkgName(context), 0);
            appName = (String) packageManager.getApplicationLabel(applicationInfo);
        } catch (Exception e) {
        }

        return appName;
    }

    /**
     * Returns true for an empty id, a length outside 14 to 17, or a "000" prefix. For example, 15
     * digits starting "000" gives true, 15 digits starting "861" gives false, and 12 digits gives
     * true before the prefix is checked.
     */
    private boolean getImeiFail() {
        String imei = DevicesUtils.getIMEI();
        LogUtil.LogDByDebug(TAG + "imei : " + imei);
        if (TextUtils.isEmpty(imei)) {
            LogUtil.LogDByDebug(TAG + "imei 为空 ");
            return true;
        }

        int length = imei.length();

        if (length < 14 || length > 17) {
            LogUtil.LogDByDebug(TAG + "imei 长度错误 ");
            return true;
        }

        if (!imei.startsWith("000")) {
            return false;
        }
        LogUtil.LogDByDebug(TAG + "imei 全0 ");
        return true;
    }

    /**
     * Double-checked locking, so only the first caller creates the instance and later calls skip
     * the lock.
     */
    public static AdManagerHolder getInstance() {
        if (instance == null) {
            synchronized (AdManagerHolder.class) {
                if (instance == null) {
                    instance = new AdManagerHolder();
                }
            }
        }
        return instance;
    }

    /**
     * Detaches the view only when its parent is a ViewGroup; a null view or a view with no parent
     * is left alone.
     */
    public static void removeFromParent(View v) {
        if (v != null) {
            ViewParent viewParent = v.getParent();
            if (viewParent instanceof ViewGroup) {
                ViewGroup parent = (ViewGroup) viewParent;
                parent.removeView(v);
            }
        }
    }

    /**
     * Clears SplashClickEyeManager's static data even when showView is null.
     */
    private void removeClickEye(View showView) {
        //隐藏showView
        if (showView != null) {
            showView.setVisibility(View.GONE);
            //从父布局移除showView
            removeFromParent(showView);
        }
        SplashClickEyeManager.getInstance().clearSplashStaticData();
    }

    /**
     * The application context is used for SDK init, but the caller's original context is passed to
     * createAdNative. Because canReTry is false, only the first call in the process actually
     * initializes.
     */
    public TTAdNative createAdNative(Context context, String appid) {
        Context c = context;
        if (context != null) {
            c = context.getApplicationContext();
        }
        LogUtil.LogDByDebug("createAdNative");
        initSDK(c, appid, false);
        if (ttAdManager == null) {
            ttAdManager = TTAdSdk.getAdManager();
        }
        LogUtil.LogDByDebug("createAdNative ttAdManager : " + ttAdManager);
        return ttAdManager.createAdNative(context);
    }

    /**
     * Overwritten by every initSDK call and read through getInstance() by the permission callback,
     * so a retry uses the latest id.
     */
    private String appid;

    /**
     * initialization
     */
    public void initSDK(Context context,String appID) {
        // When the permission request completes, the SDK is initialized again with canReTry true.
        // This is skipped if no app id has been stored yet.
        PermissionRequestManager2.getInstance().addPermReqListener(new PermissionRequestManager2.PermissionReqListener() {
            @Override
            public void onPermissionReqCallBack() {
                if (TextUtils.isEmpty(getInstance().appid)) {
                    return;
                }
                LogUtil.LogDByDebug("onPermissionRequestCallBack initTTsdk : " + getInstance().appid);
                AdManagerHolder.this.initSDK(UserAppHelper.curApp(), getInstance().appid, true);
            }
        });
        initSDK(context, appID, false);
    }

    /**
     *
     * @param context
     * @param appID
     * @param canReTry 获取到phoneState权限，可以重新初始化
     */
    public void initSDK(Context context,String appID, boolean canReTry) {
        LogUtil.LogDByDebug("initSDK mIsInit : " + initialized);
        // Stored before the guard, so the id is recorded even when this call skips initialization.
        getInstance().appid = appID;
        // canReTry forces a new TTAdSdk.init even after a successful one.
        if (!initialized || canReTry) {
            initialized = true;
            LogUtil.LogDByDebug("initSDK 111 ttAdManager : " + ttAdManager);
            TTAdSdk.init(context, buildConfig(context, appID), new TTAdSdk.InitCallback() {
                @Override
                public void success() {
                    initialized = true;
                }

                @Override
                public void fail(int code, String msg) {
                    initialized = false;
                    LogUtil.LogDByDebug("initSDK 初始化sdk 失败 code:" + code + " msg:" + msg);
                }
            });

            // Only the first successful lookup is kept, and later inits reuse it.
            if (ttAdManager == null) {
                ttAdManager = TTAdSdk.getAdManager();
            }
            LogUtil.LogDByDebug("initSDK 222 ttAdManager : " + ttAdManager);
        }


    }

    private int mFailCount = 0;

    public boolean isFailRequest() {
        return false;
    }

    /**
     * The flag is first written on the fourth call (count 4 > 3) and rewritten on every call after
     * that.
     */
    public void setFailCount() {
        mFailCount++;
        if (mFailCount > 3) {
            SharedPreferencesUtil.getInstance().setBoolean(UserAppHelper.curApp(), KEY_FAIL_IMEI, true);
        }

    }

    /**
     * The context is cast to Activity, so it must be one. The method does nothing unless the
     * manager reports click-eye support and holds a splash ad.
     */
    public void showTTadSplashV(Context context) {
        LogUtil.LogDByDebug(TAG + "showTTadSplashV ");
        //判断是否支持点睛
        final SplashClickEyeManager mSplashClickEyeManager = SplashClickEyeManager.getInstance();
        if (mSplashClickEyeManager.isSupportSplashClickEye()) {
            //获得开屏点睛广告对象
            final TTSplashAd splashAd = mSplashClickEyeManager.getSplashAd();
            if (splashAd == null) {
                return;
            }
            //开启开屏点睛开关
            splashAd.startClickEye();
            //界面的rootView
            ViewGroup decorView = (ViewGroup) ((Activity) context).getWindow().getDecorView();
            //界面的contentView
            ViewGroup newContentView = ((Activity) context).findViewById(android.R.id.content);
            // When the animation ends, the ad is told the click-eye animation has finished.
            final View showView = mSplashClickEyeManager.startSplashClickEyeAnimationInTwoActivity(decorView, newContentView, new SplashClickEyeManager.ClickEyeAnimationListener() {
                @Override
                public void animationStart(int animationTime) {
                }

                @Override
                public void animationEnd() {
                    splashAd.splashClickEyeAnimationFinish();
                }
            });
            //取消界面切换动画
            if (showView != null) {
                ((Activity) context).overridePendingTransition(0, 0);
            }
            //注册点睛监听
            SplashClickEyeListener splashClickEyeListener = new SplashClickEyeListener(showView, splashAd);
            if (splashAd != null) {
                splashAd.setSplashClickEyeListener(splashClickEyeListener);
            }
            // Clearing the support flag makes a second call return early until the manager is set
            // up again.
            mSplashClickEyeManager.setSupportSplashClickEye(false);
            // The Handler is bound to the calling thread's looper. After 5000 ms it hides and
            // detaches the view and clears the manager's static data, but only if a view was
            // produced.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (showView != null) {
                        removeClickEye(showView);
                    }
                }
            }, 5000);
        }
    }


}
