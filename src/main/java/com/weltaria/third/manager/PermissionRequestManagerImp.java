/*
 * Runs a one-time runtime-permission flow for an Android activity, then starts real-name
 * certification and payment setup. checkRequestPermission stores the activity; game apps get a
 * touch-blocking overlay, a chain of gating checks in checkInitIsInLimit and, if these pass, a
 * request two seconds later, while non-game apps go straight to initAfterPermission. Apps can
 * later call requestPermission or requestPermissionWithFrequencyLimit with their own permission
 * list and banner texts. While a request runs, a top banner describes the permission the helper is
 * currently asking for; lifecycle callbacks refresh it, and boolean flags keep each stage
 * one-shot. checkRequestPermission must run first because every later step needs mActivity, and
 * the activity must forward its permission results to onRequestPermissionsResult.
 */
package com.weltaria.third.manager;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.weltaria.ad.PayManagerTemplate;
import com.weltaria.common.ConstantReader;
import com.weltaria.common.UserAppHelper;
import com.weltaria.common.ct.CtUrlHelper;
import com.weltaria.common.managers.CertificationManager;
import com.weltaria.common.managers.DBTClient;
import com.weltaria.common.managers.PermissionRequestManager;
import com.weltaria.common.managers.PrivacyManager;
import com.weltaria.common.managers.PrivacyV2Manager;
import com.weltaria.common.onlineconfig.DBTOnlineConfigAgent;
import com.weltaria.common.permission.CommonPermissionHelper;
import com.weltaria.common.permission.CommonPermissionInterface;
import com.weltaria.common.permission.Permissions;
import com.weltaria.common.utils.AppLuncherDayUtil;
import com.weltaria.common.utils.DBTLogger;
import com.weltaria.common.utils.LocationUtils;
import com.weltaria.common.utils.PreVersionHelper;
import com.weltaria.common.utils.SharedPreferencesUtil;

/**
 * @Description: 激活申请权限业务
 */
@Keep
public class PermissionRequestManagerImp implements PermissionRequestManager {

    /**
     * Fallback launch-day threshold for checkInitIsInLimit, used when the constant config is
     * missing or negative.
     */
    public static final int DEFAULT_LIMIT_DAYS = 2;

    /**
     * Set only by checkRequestPermission; the overlay, banner, helper and init steps all use it,
     * and most entry points return early when it is null or finishing.
     */
    private Activity mActivity;

    //用来存储权限申请时间
    public static final String PERMISSION_LAST_REQUEST_TIME = "game_permission_last_request_time";

    /**
     * Set only after a non-negative limit was resolved, so the config read and launch-day
     * comparison run at most once per instance.
     */
    private boolean haveCheckConfig = false;
    /**
     * True once launch days fell below the limit; later gating calls then return immediately
     * without requesting.
     */
    private boolean isInLimit = false;
    /**
     * Set when the resolved limit is negative, including an unparsable online value, so later
     * gating calls skip the request.
     */
    private boolean notNeedShow = false;
    /**
     * Guards initGameCert so certification starts at most once.
     */
    private boolean haveInitCertification = false;
    /**
     * Guards initPayManager so payment setup starts at most once.
     */
    private boolean haveInitPayManager = false;
    /**
     * Set when a request starts; afterwards checkInitIsInLimit only removes the overlay, so the
     * gated paths never request twice.
     */
    private boolean haveDoRequest = false;

    /**
     * Created lazily by initPermissionHelper and then reused; its callback drives everything that
     * follows a request.
     */
    private CommonPermissionHelper mPermissionHelper;

    /**
     * Banner added over the content by initTopDescView; it stays null when the foreign-region
     * check is true, and checkCurPermission then does nothing.
     */
    private View topDesc;
    private TextView permissionNameTv;
    private TextView permissionContentTv;

    /**
     * Full-screen view that swallows touches during the game flow; removeInterruptView clears it
     * after a 500 ms delay.
     */
    private View interruptView;

    /**
     * True from the start of a request until hideTips; checkCurPermission shows the banner only
     * while it is set.
     */
    public boolean needShowTips = false;

    /**
     * Indexed 0 phone, 1 storage, 2 location to match the switch in checkCurPermission; both
     * content arrays must keep this order and length.
     */
    private final String[] permissionNames = {"电话权限", "存储权限", "位置权限"};

    private final String[] permissionContents = {
            "请求获取您的设备唯一标识信息，读取电话状态\n目的是监测App用户异常、关联用户行为，保障网络和运营的安全",
            "请求申请读写外部存储器权限\n目的是在游戏中保存您的游戏数据并存储",
            "请求获取您的位置权限\n目的是为了给您提供更优质有用的服务"
    };

    /**
     * Same order as permissionContents with non-game wording; chosen when isGameApp returns false.
     */
    private final String[] appPermissionContents = {
            "请求获取您的设备唯一标识信息，读取电话状态\n目的是监测App用户异常、关联用户行为，保障网络和运营的安全",
            "请求申请读写外部存储器权限\n目的是在应用中保存您的应用数据并存储",
            "请求获取您的位置权限\n目的是为了给您提供更优质有用的服务"
    };

    /**
     * Caller interface from requestAppPermission; when set it replaces the default permission list
     * and texts and also receives the denied-permissions callback.
     */
    private CommonPermissionInterface mPermissionInterface = null;
    /**
     * Entries of the form "title description" split on one space and aligned by index with
     * mPermissionInterface.getPermissions(); null or empty selects the built-in texts.
     */
    private String[] curPermissionTitleDesc = null;

    @Override
    public void checkRequestPermission(Activity activity) {
        this.mActivity = activity;
        if (UserAppHelper.getInstance().isGameApp()) {
            requestGamePermission();
        } else {
            initAfterPermission();
        }
    }

    @Override
    public void requestPermission(CommonPermissionInterface cpi) {
        requestAppPermission(cpi, false);
    }

    @Override
    public void requestPermissionWithFrequencyLimit(CommonPermissionInterface cpi) {
        requestAppPermission(cpi, true);
    }

    /**
     * With frequencyLimit false no gating runs at all, not even the haveDoRequest check, so each
     * call requests again; with true the same checks as the game flow apply.
     */
    private void requestAppPermission(CommonPermissionInterface cpi, boolean frequencyLimit) {
        if (mActivity == null || mActivity.isFinishing()) {
            DBTLogger.LogE("DBT-PermissionRequestManager", "activity  为空 或 正在结束");
            return;
        }
        DBTLogger.LogD("DBT-PermissionRequestManager", "应用开始检查权限申请");
        // The helper reads mPermissionInterface lazily in getPermissions, so the limit check below
        // already looks at this caller's permissions.
        this.mPermissionInterface = cpi;
        if (frequencyLimit && checkInitIsInLimit()) {
            DBTLogger.LogD("DBT-PermissionRequestManager", "checkInitIsInLimit");
            return;
        }
        initPermissionHelper();
        // Read before the banner is built so the first checkCurPermission inside
        // startRequestPermission already uses the caller's texts.
        this.curPermissionTitleDesc = cpi.getPermissionsTitleAndDesc();
        initTopDescView();
        setLifecycleListener();
        startRequestPermission();
    }

    /**
     * The overlay is added before the checks so every early-return branch can remove it; the
     * banner and listener are only set up when gating returns false.
     */
    private void requestGamePermission() {
        addInterruptView();
        DBTLogger.LogD("DBT-PermissionRequestManager", "游戏开始检查权限申请");
        if (checkInitIsInLimit()) {
            DBTLogger.LogD("DBT-PermissionRequestManager", "checkInitIsInLimit");
            return;
        }

        initTopDescView();
        setLifecycleListener();
        delayToRequestPermission();

    }

    /**
     * Removal is posted 500 ms later on the calling thread's looper; the null check is repeated
     * inside because an earlier posted removal may already have cleared the field.
     */
    private void removeInterruptView() {
        DBTLogger.LogD("DBT-PermissionRequestManager", "removeInterruptView");
        if (interruptView != null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (interruptView != null) {
                        ViewGroup parent = (ViewGroup) interruptView.getParent();
                        if (parent != null) {
                            DBTLogger.LogD("DBT-PermissionRequestManager", "remove success");
                            parent.removeView(interruptView);
                        }
                        interruptView = null;
                    }
                }
            }, 500);
        }
    }

    /**
     * Runs after a request finishes and on every gating branch that skips the request; the
     * one-shot flags make repeated calls only retry the overlay removal.
     */
    private void initAfterPermission() {
        initGameCert();
        initPayManager();
        removeInterruptView();
    }

    /**
     * Results arriving before the helper exists are dropped.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (mPermissionHelper != null) {
            mPermissionHelper.requestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * needShowTips is set before requesting so the checkCurPermission call right after shows the
     * banner for the first permission, and haveDoRequest blocks later gated requests.
     */
    private void startRequestPermission() {
        DBTLogger.LogD("DBT-PermissionRequestManager", "开始申请权限");
        haveDoRequest = true;
        needShowTips = true;
        mPermissionHelper.requestPermissions();
        checkCurPermission();

    }

    /**
     * Registered on the Application, so it fires for every activity; resume and pause refresh the
     * banner to follow the permission the helper is asking for. Skipped abroad, where no banner
     * exists.
     */
    private void setLifecycleListener() {
        if (LocationUtils.isLocalConfigInForeign()) {
            DBTLogger.LogD("DBT-PermissionRequestManager", "in Foreign not set listener");
            return;
        }
        //注册Activity的各种生命周期回调
        UserAppHelper.curApp().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                DBTLogger.LogD("DBT-PermissionRequestManager", "onActivityResumed");
                checkCurPermission();
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                DBTLogger.LogD("DBT-PermissionRequestManager", "onActivityPaused");
                checkCurPermission();
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
            }
        });
    }

    public void hideTips() {
        needShowTips = false;
        if (topDesc != null) {
            DBTLogger.LogD("DBT-PermissionRequestManager", "....hideTips");
            topDesc.setVisibility(View.GONE);
        }
    }

    /**
     * 检查当前权限,控制描述等展示开始
     */
    private void checkCurPermission() {
        // Looks up the title and text by one of two paths: caller texts by index, or the built-in
        // arrays by permission constant.
        DBTLogger.LogD("DBT-PermissionRequestManager", "....checkCurPermission");
        if (topDesc == null) {
            DBTLogger.LogD("DBT-PermissionRequestManager", "onResume....topDesc  null..");
            return;
        }
        String msg = "";
        if (needShowTips) {
            DBTLogger.LogD("DBT-PermissionRequestManager", "onResume....show.>");
            if (mPermissionHelper == null) {
                return;
            }
            String curPermissionName = mPermissionHelper.getCurPermissionName();
            DBTLogger.LogD("DBT-PermissionRequestManager", "onResume....show:" + curPermissionName);
            int index = -1;

            String permissionName = null;
            String permissionDesc = null;
            // Caller path example: permissions [CAMERA, ACCESS_FINE_LOCATION] with titles ["Camera
            // photos", ...]; current CAMERA gives index 0 and the split yields name "Camera" and
            // text "photos". A text containing a further space splits into more than two parts and
            // hides the banner.
            if (mPermissionInterface != null && curPermissionTitleDesc != null && curPermissionTitleDesc.length > 0) {
                for (int i = 0; i < mPermissionInterface.getPermissions().length; i++) {
                    if (mPermissionInterface.getPermissions()[i].equals(curPermissionName)) {
                        index = i;
                        break;
                    }
                }
                if (index != -1 && index < curPermissionTitleDesc.length) {
                    String[] split = curPermissionTitleDesc[index].split(" ");
                    if (split.length == 2) {
                        permissionName = split[0];
                        permissionDesc = split[1];
                    }
                }
            } else {
                // Read and write storage share index 1; any other permission leaves index at -1
                // and the banner is hidden below.
                switch (curPermissionName) {
                    case Manifest.permission.READ_PHONE_STATE: {
                        index = 0;
                        break;
                    }
                    case Manifest.permission.READ_EXTERNAL_STORAGE:
                    case Manifest.permission.WRITE_EXTERNAL_STORAGE: {
                        index = 1;
                        break;
                    }
                    case Manifest.permission.ACCESS_FINE_LOCATION: {
                        index = 2;
                        break;
                    }
                }
                if (index != -1) {
                    permissionName = permissionNames[index];
                    // Uses the local isGameApp, so the HiddenYouxiBeian override selects the
                    // non-game wording.
                    if (isGameApp()) {
                        permissionDesc = permissionContents[index];
                    } else {
                        permissionDesc = appPermissionContents[index];
                    }
                }
            }

            // Hides the banner rather than leaving the previous permission's text visible.
            if (TextUtils.isEmpty(permissionName) || TextUtils.isEmpty(permissionDesc)) {
                DBTLogger.LogD("DBT-PermissionRequestManager", "当前权限未配置描述，隐藏权限描述..>" + curPermissionName);
                topDesc.setVisibility(View.GONE);
                return;
            }
            DBTLogger.LogD("DBT-PermissionRequestManager", "onResume....show:" + permissionName + "<.permissionDesc.>" + permissionDesc);
            topDesc.setVisibility(View.VISIBLE);
            permissionNameTv.setText(permissionName);
            permissionContentTv.setText(permissionDesc);
            return;

        } else {
            msg = "onResume....hide";

        }
        DBTLogger.LogD("DBT-PermissionRequestManager", msg);
        topDesc.setVisibility(View.GONE);
    }

    /**
     * 检查是否在初始启动天数小于配置天数之内
     *
     * @return true:检查已经存在结果不需要继续 false:未检查
     */
    private boolean checkInitIsInLimit() {
        // Checks run in order and the first match returns true; some branches run
        // initAfterPermission, others only remove the overlay. Returning false means the caller
        // should go on to request.
        if (haveDoRequest) {
            DBTLogger.LogD("DBT-PermissionRequestManager", "haveDoRequest");
            removeInterruptView();
            return true;
        }
        if (isInLimit) {//启动天数小于配置天数，不申请权限
            DBTLogger.LogD("DBT-PermissionRequestManager", "启动天数小于限制天数，不申请权限");
            removeInterruptView();
            return true;
        }
        if (notNeedShow) {
            DBTLogger.LogD("DBT-PermissionRequestManager", "在线配置天数小于1，不在游戏页申请权限");
            removeInterruptView();
            return true;
        }
        // Below API 23 permissions are granted at install, so there is nothing to request.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            DBTLogger.LogD("DBT-PermissionRequestManager", "不需要申请权限");
            initAfterPermission();
            return true;
        }
        //google 版本不需要申请权限
        if (!LocationUtils.isLocalConfigInChina()) {
            DBTLogger.LogD("DBT-PermissionRequestManager", "google 不需要申请权限");
            removeInterruptView();
            return true;
        }
        // 检查权限申请频率如果在频率控制之内，直接跳过
        if (isAtPermissionFrequencyControl()) {
            DBTLogger.LogD("DBT-PermissionRequestManager", "权限申请控制频率范围内");
            initAfterPermission();
            return true;
        }
        // A local constant switch that skips the request entirely but still runs the
        // post-permission init.
        if (ConstantReader.getAdsContantValueBool("startNotRequestPermission", false)) {
            DBTLogger.LogD("DBT-PermissionRequestManager", "已配置不申请权限");
            initAfterPermission();
            return true;
        }

        // The helper is built here even in the game flow, because the denied list decides whether
        // a request is needed.
        initPermissionHelper();
        String[] permissions = mPermissionHelper.getDeniedPermissions();
        if (permissions == null || permissions.length == 0) {
            DBTLogger.LogD("DBT-PermissionRequestManager", "没有需要申请的权限");
            initAfterPermission();
            return true;
        }
        // Resolution: constant value, negative replaced by 2; a non-empty online value overrides
        // it, and an unparsable one becomes -1. Example: online "0" gives 0 and requests on any
        // launch day; online "-1" sets notNeedShow and skips for this instance.
        if (!haveCheckConfig) {
            int limitDays = ConstantReader.getAdsContantValueInt("ConstPermissionLimitDays", DEFAULT_LIMIT_DAYS);
            if (limitDays < 0) {
                limitDays = DEFAULT_LIMIT_DAYS;
            }

            String limitDaysStr = DBTOnlineConfigAgent.getConfigParams("OnlinePermissionLimitDays");
            if (!TextUtils.isEmpty(limitDaysStr)) {
                try {
                    limitDays = Integer.parseInt(limitDaysStr);
                    DBTLogger.LogD("DBT-PermissionRequestManager", "获取到在线参数配置的延时时长delayTime：" + limitDays);
                } catch (Exception e) {
                    DBTLogger.LogE("DBT-PermissionRequestManager", "在线参数配置异常：" + limitDaysStr);
                    e.printStackTrace();
                    limitDays = -1;
                }
            }
            if (limitDays < 0) {
                notNeedShow = true;
                DBTLogger.LogD("DBT-PermissionRequestManager", "在线配置天数小于0，不在游戏页申请权限");
                initAfterPermission();
                return true;
            }

            haveCheckConfig = true;

            // Example: limit 2 and launcherDays 1 gives 1 < 2, so the request is postponed; with
            // launcherDays 2 the method falls through and returns false.
            int launcherDays = AppLuncherDayUtil.getInstance().getLauncherDays(UserAppHelper.curApp());
            if (launcherDays < limitDays) {
                isInLimit = true;
                DBTLogger.LogE("DBT-PermissionRequestManager", "启动天数小于限制天数，不申请权限..launchDay>" + launcherDays + "<.limitDays..>" + limitDays);
                // One second later the matching privacy manager, chosen by PreVersionHelper, is
                // asked to empty its permission frequency control before the init continues.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DBTLogger.LogD("DBT-PermissionRequestManager", "清空记录时间");
                        if (!PreVersionHelper.getUseAppCommonInfoPage()) {
                            PrivacyManager privacyManager = DBTClient.getManager(PrivacyManager.class);
                            privacyManager.emptyPermissionFrequencyControl();
                        } else {
                            PrivacyV2Manager privacyV2Manager = DBTClient.getManager(PrivacyV2Manager.class);
                            privacyV2Manager.emptyPermissionFrequencyControl();
                        }
                    }
                }, 1000);
                initAfterPermission();
                return true;
            }
        }
        return false;
    }

    /**
     * 在游戏页添加拦截触摸事件的空白view
     */
    public void addInterruptView() {
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        if (interruptView != null) {
            return;
        }
        DBTLogger.LogD("DBT-PermissionRequestManager", "addInterruptView");
        interruptView = new View(mActivity);

        interruptView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                DBTLogger.LogD("DBT-PermissionRequestManager", "onTouch");
                return true;
            }
        });

        mActivity.addContentView(interruptView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Compares whole days since the stored seconds timestamp. Example: 129600 s elapsed gives day
     * 1 and true; 172800 s gives day 2 and false. A missing or zero value gives false. A clock
     * moved back under a day truncates to 0 and counts as inside.
     */
    private boolean isAtPermissionFrequencyControl() {
        boolean result = false;
        long second = SharedPreferencesUtil.getInstance().getLong(PERMISSION_LAST_REQUEST_TIME, 0);
        DBTLogger.LogD("DBT-PermissionRequestManager", "isAtPermissionFrequencyControl second == " + second);
        if (second > 0) {
            long currentTimeSecond = System.currentTimeMillis() / 1000;
            long diff = currentTimeSecond - second;
            long day = diff / (60 * 60 * 24);
            DBTLogger.LogD("DBT-PermissionRequestManager", "isAtPermissionFrequencyControl diff day == " + day);

            if (day >= 0 && day < 2) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Resources are found by name through CtUrlHelper; the banner is added hidden, at wrap_content
     * height, and checkCurPermission toggles it later.
     */
    private void initTopDescView() {
        if (LocationUtils.isLocalConfigInForeign()) {
            DBTLogger.LogD("DBT-PermissionRequestManager", "in Foreign not init top view");
            return;
        }
        DBTLogger.LogD("DBT-PermissionRequestManager", "initTopDescView");
        int layoutId = CtUrlHelper.getIdByName("layout", "top_permission_desc");
        topDesc = View.inflate(mActivity, layoutId, null);
        int permissionNameTvId = CtUrlHelper.getIdByName("id", "permission_name_tv");
        int permissionContentTvId = CtUrlHelper.getIdByName("id", "permission_content_tv");
        permissionNameTv = topDesc.findViewById(permissionNameTvId);
        permissionContentTv = topDesc.findViewById(permissionContentTvId);

        topDesc.setVisibility(View.GONE);
        mActivity.addContentView(topDesc, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        DBTLogger.LogD("DBT-PermissionRequestManager", "addContentView.....");
    }

    /**
     * 经过权限授权页之后调用，无论是否申请权限成功
     */
    private void initGameCert() {
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }

        if (haveInitCertification) {
            DBTLogger.LogD("DBT-PermissionRequestManager", "已经初始化实名，不再初始化");
            return;
        }
        DBTLogger.LogD("DBT-PermissionRequestManager", "初始化实名认证");
        haveInitCertification = true;
        CertificationManager certificationManager = DBTClient.getManager(CertificationManager.class);
        certificationManager.startCheck(mActivity);
    }

    /**
     * Same guard pattern as initGameCert: the flag is set before the pay init call, so it runs at
     * most once.
     */
    private void initPayManager() {

        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }

        if (haveInitPayManager) {
            DBTLogger.LogD("DBT-PermissionRequestManager", "已经初始化 PayManager，不再初始化");
            return;
        }
        DBTLogger.LogD("DBT-PermissionRequestManager", "初始化 PayManager");
        haveInitPayManager = true;
        PayManagerTemplate.getInstance().initInGameFirstSceneLoadEnd(mActivity);
    }

    /**
     * The callback hides the banner, stores the request time, notifies UserAppHelper, runs the
     * post-permission init and finally forwards to the caller's interface.
     */
    private void initPermissionHelper() {
        if (mPermissionHelper != null) {
            return;
        }
        mPermissionHelper = new CommonPermissionHelper(mActivity, new CommonPermissionInterface() {
            @Override
            public void deniedPermissionsCallback(String[] permissions) {

                if (permissions == null || permissions.length == 0) {
                    DBTLogger.LogD("DBT-PermissionRequestManager", "全部授权成功");
                } else {
                    DBTLogger.LogD("DBT-PermissionRequestManager", "权限有缺失");
                }
                hideTips();

                // Stored in seconds to match the arithmetic in isAtPermissionFrequencyControl.
                SharedPreferencesUtil.getInstance().setLong(PERMISSION_LAST_REQUEST_TIME, System.currentTimeMillis() / 1000);

                UserAppHelper.getInstance().doPermissionCallback();

                initAfterPermission();

                if (mPermissionInterface != null) {
                    mPermissionInterface.deniedPermissionsCallback(permissions);
                }
            }

            @Override
            public String[] getPermissions() {
                // The default list from Permissions is used only when no caller interface is set.
                String[] permissions = Permissions.getPermissions();
                if (mPermissionInterface != null) {
                    permissions = mPermissionInterface.getPermissions();
                }

                if (permissions.length > 0) {
                    for (String curPer : permissions) {
                        DBTLogger.LogD("DBT-PermissionRequestManager", "需要申请的权限:" + curPer);
                    }
                }
                return permissions;
            }

            @Override
            public String[] getPermissionsTitleAndDesc() {
                // Null here leaves banner texts to curPermissionTitleDesc or the built-in arrays.
                return null;
            }
        });
    }

    /**
     * Posted on the main looper because the request and banner touch UI; the 2000 ms delay runs
     * after the game flow has set up the overlay and banner.
     */
    private void delayToRequestPermission() {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                startRequestPermission();
            }
        }, 2000);
    }

    private boolean isGameApp() {
        // When HiddenYouxiBeian is true the app is treated as non-game regardless of
        // UserAppHelper.
        if (ConstantReader.getAdsContantValueBool("HiddenYouxiBeian", false)) {
            return false;
        } else {
            return UserAppHelper.getInstance().isGameApp();
        }
    }

}
