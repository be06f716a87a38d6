/*
 * Connects the game to an ad core (AdsCoreManager) through the AdsManagerTemplate API. A lazily
 * created singleton sends splash, banner, interstitial, rewarded video and native feed requests to
 * the core, checks online "dau_no_*" switches before most of them, and passes the core's callbacks
 * on to optional listeners the app sets. The flags isShowBanner, isShowInertTime and
 * isShowVideoTime record which kind of ad is on screen; getTimerReportStats turns them into a
 * report type that is pushed to TimerReporter after each change. Lifecycle callbacks registered by
 * init drive onResume and onPause, and a return to the foreground can show a "home" interstitial
 * or hot splash through showHomeAds. startRquestAds sets mContext and mHandler, so it must run
 * before any path that posts to the handler or casts the context. Timed "time" interstitials tick
 * on a scheduled executor and post their work back to the handler.
 */
package com.valdarix.ad.manager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import ads.sdk.listener.AdSdkManager;
import ads.sdk.listener.BannerAdsListener;
import ads.sdk.listener.IntersAdsListener;
import ads.sdk.listener.NativeAdEventListener;
import ads.sdk.listener.NativeAdsCallback;
import ads.sdk.listener.NativeAdsListener;
import ads.sdk.listener.SplashAdsListener;
import ads.sdk.core.AdsCoreManager;
import ads.sdk.util.DataReporter;
import ads.sdk.util.LogUtil;
import ads.sdk.util.TimerReporter;
import ads.sdk.util.VSplashManager;

import com.jh.adapters.kuaishou.NativeAdInfo;
import com.weltaria.ad.AdsAnalytics;
import com.weltaria.ad.AdsManagerTemplate;
import com.weltaria.ad.AdsManagerTemplateBase;
import com.weltaria.ad.FeedAdsInfo;
import com.weltaria.common.BaseActivityHelper;
import com.weltaria.common.ConstantReader;
import com.weltaria.common.UserApp;
import com.weltaria.common.UserAppHelper;
import com.weltaria.common.ct.CtUrlHelper;
import com.weltaria.common.managers.DBTClient;
import com.weltaria.common.net.NetUtil;
import com.weltaria.common.utils.ActivityLifecycleCallbackUtils;
import com.weltaria.common.utils.ChannelUtil;
import com.weltaria.common.utils.CommonUtil;
import com.weltaria.common.utils.DBTLogger;
import com.weltaria.common.utils.LocationUtils;
import com.weltaria.common.utils.RegisterActivityHandler;
import com.weltaria.common.utils.SharedPreferencesUtil;
import com.weltaria.common.utils.TypeUtil;
import com.weltaria.game.UserGameHelper;
import com.weltaria.hw.LoadedApkHuaWei;
import com.weltaria.third.manager.AppsFlyerEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class DbtAdSdkManager extends AdsManagerTemplate{
    private static final String KEY_FIRST_LOAD = "key_first_load";
    /**
     * Report types passed to TimerReporter.changeReportType. getTimerReportStats chooses among
     * them by priority: video (3), then interstitial (1), then banner (2), then game (0).
     */
    private static final int UPDATE_BANNER_TIME_TYPE = 2;
    private static final int UPDATE_GAME_TIME_TYPE = 0;
    private static final int UPDATE_INTER_TIME_TYPE = 1;
    private static final int UPDATE_OTHER = 9;
    private static final int UPDATE_VIDEO_TIME_TYPE = 3;
    /**
     * Set true by onVideoRewarded and cleared by showVideo and onVideoStarted. onVideoAdClosed
     * reads it to choose between videoReward and videoRewardFailed.
     */
    private boolean isVideoReward = false;
    /**
     * Listeners the app supplies through the setters below. Any of them may be null, and each
     * forwarding callback checks for null before calling.
     */
    private SplashAdsListener mDAUSplashListener;
    private BannerAdsListener mBannerAdsListener;
    private IntersAdsListener mIntersAdsListener;
    private AdSdkManager mDAUVideoListener;
    private NativeAdsListener mNativeAdsListener;
    private ViewGroup mSplashViewGroup;
    /**
     * Stays null until startRquestAds creates it on the calling thread. The banner, home-ad,
     * home-splash timeout and timed-interstitial paths all post to it.
     */
    private Handler mHandler;
    /**
     * Full-screen overlay added by addWelcomeImageView and faded out by removeWeclomeBg. Several
     * home-ad paths remove it after a delay.
     */
    private ImageView weclomeBgView;
    private boolean isInsertVideoReward = false;
    /**
     * True from a successful showBanner until hiddenBanner. It blocks repeated showBanner calls,
     * counts as banner time in reports, and decides whether the isOppoProject hide/show helpers
     * act.
     */
    private boolean isShowBanner = false;
    /**
     * Interstitial-on-screen and video-on-screen flags, read only by getTimerReportStats. Each
     * place that changes one of them pushes a new report type right after.
     */
    private boolean isShowInertTime = false;
    private boolean isShowVideoTime = false;
    /**
     * Kept so that ShowBannerRunnable and the deferred replay in requestBanner reuse the last
     * value passed to showBanner.
     */
    private boolean isHighMemorySDK = false;
    public static final String PUBLIC_TAG = "DBT_SDK_AD ";
    /**
     * Updated only by the showBanner overloads that take a top Y. The two-argument overload keeps
     * the previous value.
     */
    private int mBannerTopY = 0;
    //是否有插屏广告被展示,因为Oppo项目限制，当插屏展示的时候，销毁banner
    private boolean isShowInsert = false;

    /**
     * Last position given to showBannerView; starts at 1. ShowBannerRunnable and tryShowBannerView
     * reuse it.
     */
    private int bannerPosition = 1;
    /**
     * Guard so that initAds(Context) does its work only once. initActivity calls the core directly
     * and does not go through this guard.
     */
    private boolean isAdsManagerInit =false;
    /**
     * True while an interstitial, home splash or video is showing. setShowInterDelay clears it one
     * second after a close. While it is true, home interstitials are skipped,
     * isInterstitialReady(String) returns false and onPause does not report background time.
     */
    private boolean isInterVideoShow = false;
    /**
     * False until initBanner or requestBanner runs. While false, showBanner stores only the
     * requested position in mPos and returns.
     */
    private boolean isFinishSplash = false;
    /**
     * -1 means no banner request is waiting. Any other value is the position of a showBanner call
     * made before isFinishSplash, which requestBanner replays.
     */
    private int mPos = -1;
    private Context mContext;

    /**
     * Debug-only log helper that adds a fixed prefix to the message.
     */
    private void Log(String msg){
        LogUtil.LogDByDebug("DAU-"+"AdsManagerTemplateBase" + msg);
    }

    /**
     * Minimum gap in milliseconds between two foreground returns that may trigger a home
     * interstitial. onResumeCd holds the time of the last return that was accepted.
     */
    private final long onResumeInterval = 1000;
    private long onResumeCd = 0;
    /**
     * showBannerView posts this with a one-second delay and hiddenBannerView removes it. Hiding
     * within that second therefore cancels the pending show.
     */
    private Runnable ShowBannerRunnable = new Runnable() {
        public void run() {
            LogUtil.LogDByDebug("AdsManager  ShowBannerRunnable ");
            AdsCoreManager.getInstance().showBanner(bannerPosition,isHighMemorySDK,mBannerTopY);
        }
    };
    /**
     * FixShowIntersTask posts this to the handler after a random delay. It is the only place that
     * starts a timed "time" interstitial.
     */
    private Runnable FixShowInterRunable = new Runnable() {
        public void run() {
            // With foreign local config and the organic switch on, this shuts down the executor,
            // so the fixed-rate ticks stop for the rest of the process.
            if (LocationUtils.isLocalConfigInForeign()) {
                if (isOrganicOnlinOpen()) {
                    FixShowService.shutdown();
                    return;
                }
            }
            LogUtil.LogDByDebug("AdsManager  FixShowIntersTask isResume : " + isResume);
            // isResume is cleared in onPause and set in onResume, so no timed interstitial starts
            // while the game is paused.
            if (!isResume) {
                return;
            }
            // Setting the name to "time" sends showInterstitalView into its showFixInterstitial
            // branch instead of the normal one.
            mGameName = TIME_INTERS_GAME_NAME;
            LogUtil.LogDByDebug("AdsManager  FixShowInterRunable mGameName : " + mGameName);
            showInterstitalView(mContext,mGameName);
        }
    };
    /**
     * Posted 600 ms after showHomeAds when the interstitial is the only home option. It uses
     * whatever mGameName holds when it runs.
     */
    private Runnable TimeShowHomeInterstitial = new Runnable() {
        public void run() {
            LogUtil.LogDByDebug("AdsManager  TimeShowHomeInterstitial ");
            AdsCoreManager.getInstance().showHomeInterstitial(mGameName);
        }
    };
    /**
     * Posted by showHomeAds after 1 or 3 seconds so that the welcome overlay goes away even if no
     * ad callback removes it first.
     */
    private Runnable TimeRemoveWeclomeBg = new Runnable() {
        public void run() {
            LogUtil.LogDByDebug("AdsManager  TimeRemoveWeclomeBg ");
            removeWeclomeBg();
        }
    };
    /**
     * Posted for 6 seconds when a home splash shows. If the user has not closed it by then, this
     * does the same work as onCloseAd. The click and close callbacks remove it so it cannot fire
     * afterwards.
     */
    private Runnable TimeRemoveHomeVSplash = new Runnable() {
        public void run() {
            LogUtil.LogDByDebug("AdsManager  TimeRemoveHomeVSplash ");
            LogUtil.LogDByDebug("home VSplash 达到最大展示时长自动关闭");
            isShowInsert = false;
            setShowInterDelay();
            AdsCoreManager.getInstance().setIntersClose(mGameName,OTHER_INTERS_TYPE);
            // Cast to Activity to reach runOnUiThread, so the context given to startRquestAds must
            // be an Activity.
            Activity act = (Activity) mContext;
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    removeWeclomeBg();
                    AdsCoreManager.getInstance().removeSplash(mContext);
                    // isShowHomeVSplash is reset in onShowAd. This makes the VSplash window open
                    // at most once per home splash, whether the timeout or the close callback gets
                    // here first.
                    if (isShowHomeVSplash == false) {
                        isShowHomeVSplash =true;
                        VSplashManager.getInstance().showVSplashWindow(mContext);
                    }
                }
            });

            isShowInertTime =false;
            LogUtil.LogDByTimerDebug("changeReportType : home splash 达到最大展示时长自动关闭");
            TimerReporter.getInstance().changeReportType(getTimerReportStats(),false);
        }
    };
    private boolean isShowHomeVSplash;
    /**
     * Listener for both showHomeAds and showHotSplash in showHomeAds. It keeps isShowInsert,
     * isInterVideoShow and the report type in step with the splash.
     */
    SplashAdsListener DAUHomeSplashListener = new SplashAdsListener() {
        @Override
        public void onClickAd() {
            // Clearing the flag makes the next accepted onActivityResumed skip its home
            // interstitial, so returning from the click target does not show a new ad. That resume
            // then sets the flag back to true.
            UserApp.setAllowShowInter(false);
            LogUtil.LogDByDebug("home splash 点击跳转");
            // The user acted first, so the 6-second auto-close must not run afterwards.
            mHandler.removeCallbacks(TimeRemoveHomeVSplash);
            isShowInsert = false;
            setShowInterDelay();
            AdsCoreManager.getInstance().setIntersClose(mGameName,OTHER_INTERS_TYPE);
            Activity act = (Activity) mContext;
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    removeWeclomeBg();
                    AdsCoreManager.getInstance().removeHotSplash(mContext);
                }
            });
        }

        @Override
        public void onCloseAd() {
            LogUtil.LogDByDebug("home splash 点击关闭");
            mHandler.removeCallbacks(TimeRemoveHomeVSplash);
            isShowInsert = false;
            setShowInterDelay();
            AdsCoreManager.getInstance().setIntersClose(mGameName,OTHER_INTERS_TYPE);
            Activity act = (Activity) mContext;
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    removeWeclomeBg();
                    AdsCoreManager.getInstance().removeSplash(mContext);
                    if (isShowHomeVSplash == false) {
                        isShowHomeVSplash =true;
                        VSplashManager.getInstance().showVSplashWindow(mContext);
                    }
                }
            });

            isShowInertTime =false;
            LogUtil.LogDByTimerDebug("changeReportType : home splash 点击关闭");
            TimerReporter.getInstance().changeReportType(getTimerReportStats(),false);
        }

        @Override
        public void onReceiveAdFailed(String error) {
            // On failure nothing was shown, so isInterVideoShow is left alone. Only isShowInsert
            // and the overlay and splash views are cleared.
            LogUtil.LogDByDebug("home splash 请求失败"+error);
            isShowInsert = false;
            Activity act = (Activity) mContext;
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    removeWeclomeBg();
                    AdsCoreManager.getInstance().removeSplash(mContext);
                }
            });
        }

        @Override
        public void onReceiveAdSuccess() {
            LogUtil.LogDByDebug("home splash 请求成功");
        }

        @Override
        public void onShowAd() {
            LogUtil.LogDByDebug("home splash 展示成功 mGameName : " + mGameName);
            // Blocks further home interstitials until setShowInterDelay clears this after a close.
            isInterVideoShow =true;
            isShowHomeVSplash = false;
            AdsAnalytics.EventAdsAnalyticsShow(mContext, ADSTYPE.INSERT,mGameName,mInterName);
            AdsCoreManager.getInstance().setIntersClose(mGameName,OTHER_INTERS_TYPE);
            removeWeclomeBg();
            LogUtil.LogDByDebug("home VSplash 展示成功 设置最大展示时长 ");
            // Starts the 6-second limit; TimeRemoveHomeVSplash closes the splash if neither click
            // nor close arrives first.
            mHandler.postDelayed(TimeRemoveHomeVSplash, 6000);
            isShowInertTime =true;
            LogUtil.LogDByTimerDebug("changeReportType : home splash show");
            TimerReporter.getInstance().changeReportType(getTimerReportStats(),false);
        }
    };

    /**
     * Forwards banner events to the app's listener when one is set. The click also suppresses the
     * next home interstitial on resume.
     */
    BannerAdsListener DAUBannerListener = new BannerAdsListener() {
        @Override
        public void onClickAd() {
            Log(" banner click");
            if (mBannerAdsListener != null) {
                mBannerAdsListener.onClickAd();
            }
            UserApp.setAllowShowInter(false);
            LogUtil.LogDByDebug("AdsManager  banner click");
        }

        @Override
        public void onCloseAd() {
            Log(" banner close");
            if (mBannerAdsListener != null) {
                mBannerAdsListener.onCloseAd();
            }
            LogUtil.LogDByDebug("AdsManager banner close");
        }

        @Override
        public void onReceiveAdFailed(String error) {
            Log(" banner fail error " + error);
            if (mBannerAdsListener != null) {
                mBannerAdsListener.onReceiveAdFailed(error);
            }
            LogUtil.LogDByDebug("AdsManager  banner fail error " + error);
        }

        @Override
        public void onReceiveAdSuccess() {
            Log(" banner success");
            if (mBannerAdsListener != null) {
                mBannerAdsListener.onReceiveAdSuccess();
            }
            LogUtil.LogDByDebug("AdsManager banner success");
        }

        @Override
        public void onShowAd() {
            Log(" banner show");
            if (mBannerAdsListener != null) {
                mBannerAdsListener.onShowAd();
            }
            LogUtil.LogDByDebug("AdsManager banner show");
        }
    };

    /**
     * Interstitial callbacks for every non-home request. They keep isShowInsert, isInterVideoShow
     * and the timer report in step with the ad and forward each event to mIntersAdsListener.
     */
    IntersAdsListener DAUInterstitialListener = new IntersAdsListener() {
        @Override
        public void onClickAd() {
            Log(" inters 点击跳转");
            if (mIntersAdsListener != null) {
                mIntersAdsListener.onClickAd();
            }
            // The click leaves the app, so the next foreground return must not show a home
            // interstitial on top.
            UserApp.setAllowShowInter(false);
            AppsFlyerEvent.onEventTTRegisterToAFByAdInters(UserApp.curApp());
            LogUtil.LogDByDebug("AdsManager  inters 点击跳转");
        }

        @Override
        public void onCloseAd() {
            LogUtil.LogDByDebug("AdsManager  inters 点击关闭");
            if (mIntersAdsListener != null) {
                mIntersAdsListener.onCloseAd();
            }
            // isShowInsert must be false before tryShowBannerView. Otherwise, on an isOppoProject
            // build, showBannerView would hide the banner again instead of posting the show.
            isShowInsert = false;
            tryShowBannerView();
            setShowInterDelay();
            // Closes using the same type that showInterstitalView stored in intersType, "0" or
            // "1".
            AdsCoreManager.getInstance().setIntersClose(mGameName,intersType);
            // The game gets a close callback for its own requests only; "home" closes are not
            // reported to it.
            if (!TextUtils.equals(mGameName,"home")) {
                UserGameHelper.showInterstitialCloseCallback();
            }
            isShowInertTime =false;
            LogUtil.LogDByTimerDebug("changeReportType : inters onCloseAd "+mGameName);
            TimerReporter.getInstance().changeReportType(getTimerReportStats(),false);
        }

        @Override
        public void onReceiveAdFailed(String error) {
            Log(" inters 请求失败 error "+error);
            // A failed load clears isShowInsert, so a later tryShowBannerView can show the banner
            // again.
            isShowInsert = false;
            if (mIntersAdsListener != null) {
                mIntersAdsListener.onReceiveAdFailed(error);
            }
            LogUtil.LogDByDebug("AdsManager  inters 请求失败 error " + error);
        }

        @Override
        public void onReceiveAdSuccess() {
            Log(" inters 请求成功");

            if (mIntersAdsListener != null) {
                mIntersAdsListener.onReceiveAdSuccess();
            }

            LogUtil.LogDByDebug("AdsManager  inters 请求成功");
        }

        @Override
        public void onShowAd() {
            // Set when the ad shows and cleared one second after close. Home interstitials and
            // background reporting check it in between.
            isInterVideoShow =true;
            LogUtil.LogDByDebug("AdsManager  inters 展示成功 mGameName : " + mGameName);
            AdsAnalytics.EventAdsAnalyticsShow(mContext, ADSTYPE.INSERT,mGameName,mInterName);
            AdsCoreManager.getInstance().setIntersClose(mGameName,intersType);
            if (mIntersAdsListener != null) {
                mIntersAdsListener.onShowAd();
            }
            // A home interstitial covers the screen, so the welcome overlay can go now instead of
            // waiting for the delayed removal.
            if (TextUtils.equals(mGameName,"home")) {
                removeWeclomeBg();
            }
            isShowInertTime =true;

            LogUtil.LogDByTimerDebug("changeReportType : inters 展示成功 " + mGameName);
            TimerReporter.getInstance().changeReportType(getTimerReportStats(),false);
        }
    };

    /**
     * Rewarded-video callbacks. A reward counts only if onVideoRewarded arrives between
     * onVideoStarted and onVideoAdClosed. Each event is forwarded to mDAUVideoListener.
     */
    AdSdkManager DAUVideoListener = new AdSdkManager() {
        @Override
        public void onVideoAdClick() {
            Log(" onVideoAdClick");
            if (mDAUVideoListener != null) {
                mDAUVideoListener.onVideoAdClick();
            }

            LogUtil.LogDByDebug("AdsManager  onVideoClicked");
        }

        @Override
        public void onVideoAdClosed() {
            LogUtil.LogDByDebug("AdsManager  onVideoAdClosed isVideoReward : " + isVideoReward);
            // Example: start, then rewarded, then close calls videoReward(). Start, then close
            // with no reward calls videoRewardFailed().
            if (isVideoReward) {
                videoReward();
            } else {
                videoRewardFailed();
            }
            // isInterVideoShow goes false one second after the close, not at once, so a resume
            // that arrives with the close does not show a home interstitial.
            setShowInterDelay();
            AdsCoreManager.getInstance().setVideoClose();
            if (mDAUVideoListener != null) {
                mDAUVideoListener.onVideoAdClosed();
            }
            isShowVideoTime = false;
            TimerReporter.getInstance().changeReportType(getTimerReportStats(),false);
        }

        @Override
        public void onVideoAdFailedToLoad(String error) {
            Log(" onVideoAdFailedToLoad");
            if (mDAUVideoListener != null) {
                mDAUVideoListener.onVideoAdFailedToLoad(error);
            }
            LogUtil.LogDByDebug("AdsManager  onVideoAdFailedToLoad : " + error);
            // Video status values set in this class: 0 when videos are switched off online, 1 when
            // loading failed or no ad is ready, 2 when an ad has loaded.
            setVideoStatus(1);
        }

        @Override
        public void onVideoAdLoaded() {
            Log(" onVideoAdLoaded");
            if (mDAUVideoListener != null) {
                mDAUVideoListener.onVideoAdLoaded();
            }
            LogUtil.LogDByDebug("AdsManager  onVideoAdLoaded");
            setVideoStatus(2);
        }

        @Override
        public void onVideoCompleted() {
            Log(" onVideoCompleted");
            if (mDAUVideoListener != null) {
                mDAUVideoListener.onVideoCompleted();
            }

            LogUtil.LogDByDebug("AdsManager  onVideoCompleted");
        }

        @Override
        public void onVideoRewarded(String reward) {
            LogUtil.LogDByDebug("AdsManager  onVideoRewarded");
            isVideoReward = true;
            AppsFlyerEvent.onEventTTRegisterToAFByAdVideo(UserApp.curApp());
            if (mDAUVideoListener != null) {
                mDAUVideoListener.onVideoRewarded(reward);
            }

        }

        @Override
        public void onVideoStarted() {
            LogUtil.LogDByDebug("AdsManager  onVideoStarted");
            // Clears any reward left from an earlier video, so this playback's reward decides the
            // close outcome.
            isVideoReward = false;
            isInterVideoShow =true;
            AdsCoreManager.getInstance().setVideoClose();
            if (mDAUVideoListener != null) {
                mDAUVideoListener.onVideoStarted();
            }
            isShowVideoTime =true;
            LogUtil.LogDByTimerDebug("changeReportType:  onVideoStarted");
            TimerReporter.getInstance().changeReportType(getTimerReportStats(),false);
        }
    };
    private String mGameName;
    private String mInterName;

    /**
     * The setters below only replace the stored listener. Passing null stops forwarding for that
     * ad kind.
     */
    public void setVideoListener(AdSdkManager videoListener){
        mDAUVideoListener = videoListener;
    }

    public void setNativeListener(NativeAdsListener callback) {
        mNativeAdsListener = callback;
    }

    public void setIntersListener(IntersAdsListener callback) {
        mIntersAdsListener = callback;
    }

    public void setBannerListener(BannerAdsListener callback) {
        this.mBannerAdsListener = callback;
    }

    /**
     * The single shared instance, created on the first getInstance call.
     */
    private static DbtAdSdkManager adsManager = null;
    private long mShowIntersTime;

    /**
     * Creates the instance on first use; every later call returns that same object.
     */
    public static DbtAdSdkManager getInstance() {
        if (adsManager == null) {
            adsManager = new DbtAdSdkManager();
        }
        return adsManager;
    }

    /**
     * Runs the application-level setup first, then registers the lifecycle callbacks that drive
     * resume and pause.
     */
    public void init(Application application) {
        DBTLogger.PublicLogD("DBT_AD_SDK init");
        initAds(application);
        registerActivityStates(application);
    }

    /**
     * Only activities accepted by RegisterActivityHandler affect ads. Others only log on resume,
     * and every pause still flushes DataReporter.
     */
    private void registerActivityStates(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                LogUtil.LogDByDebug("onActivityResumed:" + activity.getClass().getName());
                // The activity check is repeated below, after the time gate, so both onResume and
                // the home-interstitial decision apply only to registered activities.
                if (RegisterActivityHandler.getInstance().isRegisterActivity(activity)) {
                    DbtAdSdkManager.this.onResume();
                    LogUtil.LogDByDebug("isAllowShowInter:" + UserApp.isAllowShowInter() + " isNoInterstitial:"
                            + AdsManagerTemplateBase.isNoInterstitial() + " willShowInterstital:" + willShowInterstital);
                    LogUtil.LogDByDebug("onResumeCd:" + onResumeCd + " 间隔时间：" + (System.currentTimeMillis() - onResumeCd));
                    // 两次回到前台的间隔太短时不再展示home插屏
                    if (System.currentTimeMillis() - onResumeCd > onResumeInterval) {
                        // Example: a resume at 10000 ms is accepted and stored. A resume at 10800
                        // ms is only 800 ms later and is skipped: no home interstitial, and the
                        // allow flag is not reset.
                        onResumeCd = System.currentTimeMillis();
                        if (RegisterActivityHandler.getInstance().isRegisterActivity(activity)) {
                            LogUtil.LogDByDebug("是否允许显示Home插屏：" + UserApp.isAllowShowInter());
                            // A home interstitial needs three things: nothing since the last
                            // accepted resume has cleared the allow flag (ad clicks, video,
                            // splash), interstitials are not turned off, and the inherited
                            // willShowInterstital flag is set.
                            if (UserApp.isAllowShowInter() && !AdsManagerTemplateBase.isNoInterstitial() && willShowInterstital) {
                                DbtAdSdkManager.this.showInterstitial("home");
                            }
                            // Reset after every accepted resume, so one click or video suppresses
                            // only a single home interstitial.
                            UserApp.setAllowShowInter(true);
                        }
                    }
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                LogUtil.LogDByDebug("onActivityPaused:" + activity.getClass().getName());
                // Runs for every activity, registered or not, before the registration check.
                DataReporter.getInstance().PutData();
                if (RegisterActivityHandler.getInstance().isRegisterActivity(activity)) {
                    DbtAdSdkManager.this.onPause();
                    // Unless home interstitials are turned off, each registered pause calls
                    // willShowInterstitial on AdsManagerTemplate's instance ahead of the next
                    // resume.
                    if (!AdsManagerTemplateBase.isNoHomeInterstitial()) {
                        AdsManagerTemplate.getInstance().willShowInterstitial();
                    }
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * Context-level initialisation; the flag makes every call after the first a no-op.
     */
    @Override
    public void initAds(Context mContext) {
        DBTLogger.PublicLogD("DBT_AD_SDK initAds StarAct");
        LogUtil.LogDByDebug("AdsManager initAds isAdsManagerInit : " + isAdsManagerInit);
        if (isAdsManagerInit) {
            return;
        }
        isAdsManagerInit =true;
        super.initAds(mContext);
        AdsCoreManager.getInstance().initAds(mContext);
    }

    /**
     * Registers the class-loader manager with DBTClient, then hands its manager and adapter
     * classes to the core before the core sees the Application. The order matters because the
     * getManager calls rely on the registration. Ends by reporting the game time type.
     */
    @Override
    public void initAds(Application mApplication) {
        super.initAds(mApplication);
        DBTLogger.PublicLogD("DBT_AD_SDK initAds Application");
        LogUtil.LogDByDebug("AdsManager  initAds Application");
        LoadedApkHuaWei.hookHuaWeiVerifier(mApplication);
        DBTClient.registerManager(AdsClassLoaderManager.class,"com.weltaria.ad.AdsClassLoader");
        AdsCoreManager.getInstance().initManagerClass(DBTClient.getManager(AdsClassLoaderManager.class).getManagerClass());
        AdsCoreManager.getInstance().initAdapterClass(DBTClient.getManager(AdsClassLoaderManager.class).getAdapterClass());
        AdsCoreManager.getInstance().initApplication(mApplication);
        LogUtil.LogDByTimerDebug("changeReportType : initAds");
        TimerReporter.getInstance().changeReportType(UPDATE_GAME_TIME_TYPE,false);
    }

    @Override
    public void initAdsInAllProcess(Application mApplication) {
        super.initAdsInAllProcess(mApplication);
    }

    /**
     * Returns the shared flag set by any interstitial, home splash or video show and cleared one
     * second after its close.
     */
    @Override
    public boolean interstitialIsShow() {
        DBTLogger.PublicLogD("DBT_AD_SDK interstitialIsShow");
        return isInterVideoShow;
    }

    /**
     * Counts a video click (type 3) and suppresses the next home interstitial before checking the
     * online switch. The core shows the video only when canShowVideo allows it. Status 1 is set
     * when no video is ready.
     */
    @Override
    public void showVideo(Context mContext, int showtime, String gameName) {
        DBTLogger.PublicLogD("DBT_AD_SDK showVideo:"+gameName);
        trackVideo(3);
        CommonUtil.setAllowShowInter(false);
        if (onLineControlCloseAd("dau_no_video")) {
            setVideoStatus(0);
            LogUtil.LogDByDebug(" on line param control no video! ");
            return;
        }
        super.showVideo(mContext, showtime);
        LogUtil.LogDByDebug("AdsManager  showVideo game: "+gameName);
        isVideoReward = false;
        if (AdsCoreManager.getInstance().canShowVideo(mContext)) {
            AdsCoreManager.getInstance().showVideo(gameName);
        }
        // Checked after the show attempt. When the core has no ready video, the status is set to 1
        // whether or not canShowVideo passed.
        if (!isVideoReady(mContext)) {

            //视频广告未展示(未加载)
            setVideoStatus(1);


        }

    }

    /**
     * Same flow as the overload above, but calls the core's showVideo without a game name and does
     * not log one.
     */
    @Override
    public void showVideo(Context mContext, int showtime) {
        DBTLogger.PublicLogD("DBT_AD_SDK showVideo");
        trackVideo(3);
        CommonUtil.setAllowShowInter(false);
        if (onLineControlCloseAd("dau_no_video")) {
            setVideoStatus(0);
            LogUtil.LogDByDebug(" on line param control no video! ");
            return;
        }
        super.showVideo(mContext, showtime);
        isVideoReward = false;
        if (AdsCoreManager.getInstance().canShowVideo(mContext)) {
            AdsCoreManager.getInstance().showVideo();
        }
       if (!isVideoReady(mContext)) {

            //视频广告未展示(未加载)
            setVideoStatus(1);

        }
    }

    /**
     * Only re-enables the stored video request flag; it does not load anything itself.
     */
    @Override
    public void reloadVideo() {
        DBTLogger.PublicLogD("DBT_AD_SDK reloadVideo");
        UserApp.setSharePrefParamBooleanValue("dbt_jd_video_canReuqest", true);
    }

    @Override
    public boolean isVideoReady(Context mContext) {
        DBTLogger.PublicLogD("DBT_AD_SDK isVideoReady");
        return AdsCoreManager.getInstance().isVideoReady();

    }

    /**
     * True when the global "dau_no_ad" switch or the given per-type switch holds any non-empty
     * value other than "0". Example: "" and "1" gives true; "0" and "" gives false; "false" also
     * counts as on.
     */
    private boolean onLineControlCloseAd(String param) {
        String paramSdk = BaseActivityHelper.getOnlineConfigParams("dau_no_ad");
        String paramBanner = BaseActivityHelper.getOnlineConfigParams(param);
        LogUtil.LogDByDebug(" control param : " + param + "  all : " + paramSdk + " signer：" + paramBanner);
        return (!TextUtils.isEmpty(paramSdk) && !"0".equals(paramSdk)) || (!TextUtils.isEmpty(paramBanner) && !"0".equals(paramBanner));
    }

    /**
     * Marks the splash finished so that later showBanner calls are not deferred, then hands
     * DAUBannerListener to the core. When banners are switched off online, neither happens.
     */
    public void initBanner(Context ctx) {
        DBTLogger.PublicLogD("DBT_AD_SDK initBanner");
        LogUtil.LogDByDebug("AdsManager  initBanner");
        if (onLineControlCloseAd("dau_no_banner")) {
            LogUtil.LogDByDebug(" on line param control no banner! ");
            return;
        }
        isFinishSplash = true;
        AdsCoreManager.getInstance().initBanner(ctx, DAUBannerListener);

    }

    /**
     * Game name used for timed interstitials; showInterstitalView routes on it and sends no game
     * callback for it unless isOpenGameFixInter is set.
     */
    private String TIME_INTERS_GAME_NAME = "time";
    /**
     * Interstitial types sent to the core: "1" for game-time interstitials, "0" for everything
     * else.
     */
    private static final String GAME_TIME_INTERS_TYPE = "1";
    private static final String OTHER_INTERS_TYPE = "0";
    private String intersType = OTHER_INTERS_TYPE;

    /**
     * Registers the interstitial listener with the core and reads ShowGameFixInterstitialAd. The
     * local fixed-rate timer starts only when that constant is false.
     */
    public void initInterstital(Context ctx) {
        DBTLogger.PublicLogD("DBT_AD_SDK initInterstital");
        if (onLineControlCloseAd("dau_no_inter")) {
            LogUtil.LogDByDebug(" on line param control no inters! ");
            return;
        }
        LogUtil.LogDByDebug("AdsManager  initInterstital");
        isShowInsert = false;
        AdsCoreManager.getInstance().initInterstitial(ctx, DAUInterstitialListener);
        isOpenGameFixInter = ConstantReader.getAdsContantValueBool("ShowGameFixInterstitialAd",false);
        LogUtil.LogDByDebug("AdsManager  loadFixShowInters isOpenGameFixInter "+isOpenGameFixInter);
        if (!isOpenGameFixInter) {
            loadFixShowInters(ctx);
        }
    }


    @Override
    @SuppressLint("HandlerLeak")
    public void startRquestAds(Context mContext) {
        DBTLogger.PublicLogD("DBT_AD_SDK startRquestAds");
        AdsCoreManager.getInstance().startRquestAds(mContext);
        this.mContext =mContext;
        mHandler = new Handler();
        super.startRquestAds(mContext);
        this.requestFeedNativeAds(mContext);
        setLogLayout(mContext);
        VSplashManager.getInstance().showVSplashWindow(mContext);
    }

    /**
     * Attaches LogUtil's on-screen log view to the given context.
     */
    public static void setLogLayout(Context mContext) {
        LogUtil.setLogView(mContext);
    }


    /**
     * Asks the core to load an interstitial unless interstitials are switched off online.
     */
    @Override
    public void requestInterstital(Context context) {
        DBTLogger.PublicLogD("DBT_AD_SDK requestInterstital");
        if (onLineControlCloseAd("dau_no_inter")) {
            LogUtil.LogDByDebug(" on line param control no inters! ");
            return;
        }
        LogUtil.LogDByDebug("AdsManager  requestInterstital");
        AdsCoreManager.getInstance().loadInterstitial();
    }

    /**
     * Checks readiness and permission for the name of the last interstitial request (mGameName),
     * always with type "0".
     */
    @Override
    public boolean isInterstitialReady() {
        DBTLogger.PublicLogD("DBT_AD_SDK isInterstitialReady");
        return AdsCoreManager.getInstance().isInterstitialReady(mGameName, OTHER_INTERS_TYPE) && AdsCoreManager.getInstance().canShowIntertitial(mContext,mGameName,OTHER_INTERS_TYPE);
    }

    /**
     * Like the overload above, but for the given name, and also false while an interstitial or
     * video is on screen.
     */
    @Override
    public boolean isInterstitialReady(String gameName) {
        DBTLogger.PublicLogD("DBT_AD_SDK isInterstitialReady:"+gameName);
        return AdsCoreManager.getInstance().isInterstitialReady(gameName, OTHER_INTERS_TYPE) && AdsCoreManager.getInstance().canShowIntertitial(mContext,gameName,OTHER_INTERS_TYPE)&&!isInterVideoShow;
    }

    /**
     * Readiness plus permission for a given name and type, with no showing check. onNonetEvent
     * uses it.
     */
    protected boolean isInterstitialReady(String gameName,String type) {
        return AdsCoreManager.getInstance().isInterstitialReady(gameName, type) && AdsCoreManager.getInstance().canShowIntertitial(mContext,gameName,type);
    }

    /**
     * Both shorter overloads end in the four-argument form with an empty inter name and type "0".
     */
    @Override
    public void showInterstitalView(Context context, String gameName) {
        DBTLogger.PublicLogD("DBT_AD_SDK showInterstitalView");
        showInterstitalView(context,gameName,"");
    }

    @Override
    protected void showInterstitalView(Context context, String gameName, String interName) {
        showInterstitalView(context,gameName,interName,OTHER_INTERS_TYPE);
    }
    /**
     * Common entry for every interstitial request. The type is OTHER_INTERS_TYPE ("0") or
     * GAME_TIME_INTERS_TYPE ("1"). Game-initiated names get one result callback (1 shown/ready, 0
     * not), judged by the request's own name even when interstitials are switched off online;
     * calls dropped by the 1 s guard get none. "home" and "time" requests get none.
     */
    protected void showInterstitalView(Context context, String gameName, String interName,String type) {
        DBTLogger.PublicLogD("DBT_AD_SDK showInterstitalView:"+interName);
        if (onLineControlCloseAd("dau_no_inter")) {
            LogUtil.LogDByDebug(" on line param control no inters! ");
            if (!TextUtils.equals("home",gameName)&&!TextUtils.equals(TIME_INTERS_GAME_NAME,gameName)) {
                UserGameHelper.showInterstitialResultCallback(0);
            }
            return;
        }
        LogUtil.LogDByDebug("AdsManager  showInterstitalView");
        // Example: a request at 5000 ms is accepted; one at 5600 ms returns here with no state
        // change and no callback. A request at 6100 ms passes again.
        if (System.currentTimeMillis() - mShowIntersTime < 1000) {
            LogUtil.LogDByDebug("AdsManager  showInterstitalView 1s return ");
            return;
        }
        mShowIntersTime = System.currentTimeMillis();
        // Stored so that the interstitial and home-splash listeners, showHomeAds and the close
        // calls can use this request's name, label and type later.
        mGameName = gameName;
        mInterName = interName;
        intersType = type;
        LogUtil.LogDByDebug("AdsManager  showInterstitalView "+mGameName+" isVideoShow ： "+isInterVideoShow + " type : "+type);

        // The 1 s stamp is already taken, so a skipped home request still blocks other requests
        // for one second.
        if (TextUtils.equals("home",mGameName)) {
            if (isInterVideoShow) {
                return;
            }
        }
        // The "all" analytics event counts every request that passes the guards, home requests
        // included, before it is known whether anything can show.
        AdsAnalytics.EventAdsAnalyticsAll(mContext, ADSTYPE.INSERT, mGameName, interName);

        if (TextUtils.equals("home",mGameName)) {
            showHomeAds(context);
            return;
        }
        boolean canShow = AdsCoreManager.getInstance().canShowIntertitial(mContext,mGameName,type);
        LogUtil.LogDByDebug("AdsManager  showInterstitalView canShowIntertitial : " + canShow);
        if (canShow) {
            AdsAnalytics.EventAdsAnalyticsSelect(mContext, ADSTYPE.INSERT, mGameName, interName);
            // Network-failure analytics run only when no ad is ready; see onNonetEvent.
            onNonetEvent(gameName,type);
            // Readiness is read before the show call. It decides both whether the banner is hidden
            // and the value sent to the game.
            int ready = AdsCoreManager.getInstance().isInterstitialReady(mGameName, type)? 1:0;

            tryHiddenBannerView(ready != 0);
            // Game-time requests always go to showGameTimeInterstitial, whatever the name, and
            // always report readiness to the game.
            if (GAME_TIME_INTERS_TYPE.equals(type)) {
                LogUtil.LogDByDebug("AdsManager  showGameTimeInterstitial");
                AdsCoreManager.getInstance().showGameTimeInterstitial(mGameName);
                UserGameHelper.showInterstitialResultCallback(ready);
                return;
            }
            // For "time", showFixInterstitial is used. The game hears about it only when
            // isOpenGameFixInter is true; otherwise the method returns before the callback.
            if (TextUtils.equals(TIME_INTERS_GAME_NAME,mGameName)) {
                AdsCoreManager.getInstance().showFixInterstitial(mGameName);
                if (!isOpenGameFixInter) {
                    return;
                }
            } else {
                AdsCoreManager.getInstance().showInterstitial(mGameName);
            }
            UserGameHelper.showInterstitialResultCallback(ready);
        } else {
            // When the core does not allow a show, only game-initiated names get a 0 callback.
            if (!TextUtils.equals("home",mGameName)&&!TextUtils.equals(TIME_INTERS_GAME_NAME,mGameName)) {
                UserGameHelper.showInterstitialResultCallback(0);
            }
        }
    }

    /**
     * Example decisions: inters allowed and hot splash available calls the core's showHomeAds and
     * removes the overlay after 3 s. Hot splash only calls showHotSplash, also 3 s. Inters only
     * posts the core interstitial at 600 ms and overlay removal at 1000 ms. Neither does nothing,
     * with no analytics.
     */
    private void showHomeAds(Context context) {
        DBTLogger.PublicLogD("DBT_AD_SDK showHomeAds");
        boolean canHomeInterShow = AdsCoreManager.getInstance().canShowIntertitial(context, mGameName, OTHER_INTERS_TYPE);
        boolean isHomeInterReady = AdsCoreManager.getInstance().isInterstitialReady(mGameName, OTHER_INTERS_TYPE);
        boolean canHotSplashShow = false;
        // A hot splash needs the ShowHotSplashAd constant, canShowSplash for the current name and
        // hasHotSplash all to be true.
        boolean openHotSplash = ConstantReader.getAdsContantValueBool("ShowHotSplashAd", false);
        LogUtil.LogDByDebug("AdsManager  openHotSplash  ： " + openHotSplash);
        if (AdsCoreManager.getInstance().canShowSplash(mGameName) && AdsCoreManager.getInstance().hasHotSplash() && openHotSplash) {
            canHotSplashShow = true;
        }
        LogUtil.LogDByDebug("AdsManager  canHomeInterShow  ： " + canHomeInterShow);
        LogUtil.LogDByDebug("AdsManager  canHotSplashShow  ： " + canHotSplashShow);
        if (canHomeInterShow || canHotSplashShow) {
            LogUtil.LogDByDebug("AdsManager  isHomeInterReady  ： " + isHomeInterReady);
            // Banner and native views are hidden only when something will really show: a ready,
            // allowed interstitial or a hot splash.
            if ((canHomeInterShow && isHomeInterReady) || canHotSplashShow) {
                tryHiddenBannerView(true);
                tryHiddenNativeView();
            }
            LogUtil.LogDByDebug("AdsManager  showHomeAds mGameName ： " + mGameName);
            if (canHomeInterShow && canHotSplashShow) {
                LogUtil.LogDByDebug("AdsManager  showHomeAds ");
                AdsCoreManager.getInstance().showHomeAds(mContext, DAUHomeSplashListener);
                mHandler.postDelayed(TimeRemoveWeclomeBg, 3000);
            } else if (canHotSplashShow) {
                LogUtil.LogDByDebug("AdsManager  showHotSplash ");
                AdsCoreManager.getInstance().showHotSplash(mContext, DAUHomeSplashListener);
                mHandler.postDelayed(TimeRemoveWeclomeBg, 3000);
            } else if (canHomeInterShow) {
                mHandler.postDelayed(TimeShowHomeInterstitial, 600);
                mHandler.postDelayed(TimeRemoveWeclomeBg, 1000);
            }
            AdsAnalytics.EventAdsAnalyticsSelect(mContext, ADSTYPE.INSERT, mGameName, mInterName);
            onNonetEvent(mGameName, OTHER_INTERS_TYPE);
        }
    }

    /**
     * Maps track types to core calls: 1 request (also re-enables the stored request flag), 2 back,
     * 3 click. Other values do nothing. A video switch-off sets status 0 even though this only
     * tracks.
     */
    @Override
    public void trackVideo(int trackType) {
        if (onLineControlCloseAd("dau_no_video")) {
            setVideoStatus(0);
            LogUtil.LogDByDebug(" on line param control no video! ");
            return;
        }
        if (AdsManagerTemplateBase.isAllowShowVideo()) {
            LogUtil.LogDByDebug("AdsManager trackVideo type : " + trackType);
            switch (trackType) {
                case 1:
                    //加载
                    UserApp.setSharePrefParamBooleanValue("dbt_jd_video_canReuqest", true);
                    AdsCoreManager.getInstance().setVideoRequest();
                    break;
                case 2:
                    //退出
                    AdsCoreManager.getInstance().setVideoBack();
                    break;
                case 3:
                    //点击
                    AdsCoreManager.getInstance().setVideoClick();
                    break;
            }
        } else {
            LogUtil.LogDByDebug("AdsManager trackVideo not allow video ");
        }
    }

    /**
     * Same mapping as above, with the game name passed to each core call.
     */
    @Override
    public void trackVideo(int trackType, String gameName) {
        if (onLineControlCloseAd("dau_no_video")) {
            setVideoStatus(0);
            LogUtil.LogDByDebug(" on line param control no video! ");
            return;
        }
        if (AdsManagerTemplateBase.isAllowShowVideo()) {
            LogUtil.LogDByDebug("AdsManager trackVideo type : " + trackType+" gameName: "+gameName);
            switch (trackType) {
                case 1:
                    //加载
                    UserApp.setSharePrefParamBooleanValue("dbt_jd_video_canReuqest", true);
                    AdsCoreManager.getInstance().setVideoRequest(gameName);
                    break;
                case 2:
                    //退出
                    AdsCoreManager.getInstance().setVideoBack(gameName);
                    break;
                case 3:
                    //点击
                    AdsCoreManager.getInstance().setVideoClick(gameName);
                    break;
            }
        } else {
            LogUtil.LogDByDebug("AdsManager trackVideo not allow video ");
        }
    }

    /**
     * Calls requestBanner first. It marks the splash finished and replays a deferred banner, even
     * when videos are then found to be switched off online.
     */
    @Override
    public void requestVideo(Context mContext) {
        DBTLogger.PublicLogD("DBT_AD_SDK requestVideo");
        LogUtil.LogDByDebug("AdsManager  requestBanner");

        requestBanner();

        LogUtil.LogDByDebug("AdsManager  requestVideo");
        if (onLineControlCloseAd("dau_no_video")) {
            setVideoStatus(0);
            LogUtil.LogDByDebug(" on line param control no video! ");
            return;
        }
        AdsCoreManager.getInstance().loadVideo();
    }


    /**
     * The stored request flag defaults to true. When isShowVideoStatic holds, status 1 is set
     * before the core starts loading.
     */
    @Override
    public void initVideo(Context mContext) {
        DBTLogger.PublicLogD("DBT_AD_SDK initVideo");
        if (onLineControlCloseAd("dau_no_video")) {
            setVideoStatus(0);
            LogUtil.LogDByDebug(" on line param control no video! ");
            return;
        }
        //默认可以加载
        UserApp.setSharePrefParamBooleanValue("dbt_jd_video_canReuqest", true);
        if (AdsManagerTemplateBase.isShowVideoStatic()) {
            setVideoStatus(1);
        }
        AdsCoreManager.getInstance().initVideo(mContext, DAUVideoListener);
    }

    /**
     * Before the splash finishes, a call such as showBanner(2, ...) only stores mPos = 2.
     * requestBanner later replays it through the two-argument overload.
     */
    @Override
    public void showBanner(int mPos, boolean isHighMemorySDK,int mBannerTopY) {
        DBTLogger.PublicLogD("DBT_AD_SDK showBanner:"+mPos);
        if (onLineControlCloseAd("dau_no_banner")) {
            LogUtil.LogDByDebug(" on line param control no banner! ");
            return;
        }
        this.isHighMemorySDK = isHighMemorySDK;
        this.mBannerTopY = mBannerTopY;
        // Reset on every call, so only the latest deferred position is replayed, and a banner that
        // has been shown is never replayed.
        this.mPos = -1;
        if (!isFinishSplash) {
            this.mPos = mPos;
            LogUtil.LogDByDebug("showBanner   isFinishSplash  false ");
            return;
        }
        // One show per hide: repeated calls return here until hiddenBanner clears the flag.
        if (isShowBanner) {
            LogUtil.LogDByDebug("showBanner   isShowBanner  true ");
            return;
        }
        isShowBanner = true;
        super.showBanner(mPos, isHighMemorySDK,mBannerTopY);
        // A banner show clears the interstitial and video flags, so the report switches to banner
        // time.
        isShowInertTime =false;
        isShowVideoTime = false;
        LogUtil.LogDByTimerDebug("changeReportType  showBanner3");
        TimerReporter.getInstance().changeReportType(getTimerReportStats(),false);
    }

    /**
     * Same flow as the three-argument overload, but mBannerTopY keeps its previous value.
     */
    @Override
    public void showBanner(int mPos, boolean isHighMemorySDK) {
        DBTLogger.PublicLogD("DBT_AD_SDK showBanner:"+mPos);
        if (onLineControlCloseAd("dau_no_banner")) {
            LogUtil.LogDByDebug(" on line param control no banner! ");
            return;
        }
        this.isHighMemorySDK = isHighMemorySDK;
        this.mPos = -1;
        if (!isFinishSplash) {
            this.mPos = mPos;
            LogUtil.LogDByDebug("showBanner   isFinishSplash  false ");
            return;
        }
        if (isShowBanner) {
            LogUtil.LogDByDebug("showBanner   isShowBanner  true ");
            return;
        }
        isShowBanner = true;
        super.showBanner(mPos, isHighMemorySDK);
        isShowInertTime =false;
        isShowVideoTime = false;
        LogUtil.LogDByTimerDebug("changeReportType  showBanner2");
        TimerReporter.getInstance().changeReportType(getTimerReportStats(),false);
    }

    /**
     * Same flow again, but the base class also receives the interstitial, video and banner keys.
     */
    @Override
    public void showBanner(int mPos, String interstitalKey, String videoKey, String mBannerKey, boolean isHighMemorySDK,
                           final int mBannerTopY) {
        DBTLogger.PublicLogD("DBT_AD_SDK showBanner:"+mPos);
        if (onLineControlCloseAd("dau_no_banner")) {
            LogUtil.LogDByDebug(" on line param control no banner! ");
            return;
        }
        this.isHighMemorySDK = isHighMemorySDK;
        this.mBannerTopY = mBannerTopY;
        this.mPos = -1;
        if (!isFinishSplash) {
            this.mPos = mPos;
            LogUtil.LogDByDebug("showBanner   isFinishSplash  false ");
            return;
        }
        if (isShowBanner) {
            LogUtil.LogDByDebug("showBanner   isShowBanner  true ");
            return;
        }
        isShowBanner = true;
        super.showBanner(mPos, interstitalKey,videoKey,mBannerKey,isHighMemorySDK,mBannerTopY);
        isShowInertTime =false;
        isShowVideoTime = false;
        LogUtil.LogDByTimerDebug("changeReportType  showBanner6");
        TimerReporter.getInstance().changeReportType(getTimerReportStats(),false);
    }

    /**
     * Banner height comes straight from the core.
     */
    @Override
    protected int getBannerHeight() {
        DBTLogger.PublicLogD("DBT_AD_SDK getBannerHeight");
        return AdsCoreManager.getInstance().getBannerHeight();
    }


    /**
     *展示banner       AdsCoreManager.getInstance().canShowBanner() 控制整个条件
     */
    @Override
    public void showBannerView(Context mContext, int mPos) {
        DBTLogger.PublicLogD("DBT_AD_SDK showBannerView");
        LogUtil.LogDByDebug("AdsManager  showBannerView isHighMemorySDK : " + isHighMemorySDK);

        if (onLineControlCloseAd("dau_no_banner")) {
            LogUtil.LogDByDebug(" on line param control no banner! ");
            return;
        }
        if (!AdsCoreManager.getInstance().canShowBanner()) {
            return;
        }
        bannerPosition = mPos;
        // On an isOppoProject build, a request made while an interstitial is marked showing hides
        // the banner instead of showing it.
        if (isOppoProject() && isShowInsert) {
            hiddenBannerView(mContext);
        } else {
            // The show runs one second later through ShowBannerRunnable; hiddenBannerView can
            // still cancel it during that second.
            mHandler.postDelayed(ShowBannerRunnable,1000);
        }
    }
    private boolean isOppoProject() {
        return ConstantReader.getAdsContantValueBool("isOppoAdsSDK",false);
    }
    /**
     * Cancels any pending delayed show and hides the banner in the core. isShowBanner stays true,
     * so tryShowBannerView can bring it back.
     */
    @Override
    public void hiddenBannerView(Context mContext) {
        DBTLogger.PublicLogD("DBT_AD_SDK hiddenBannerView");
        LogUtil.LogDByDebug("AdsManager  hiddenBannerView");
        mHandler.removeCallbacks(ShowBannerRunnable);
        AdsCoreManager.getInstance().hiddenBanner();
    }

    /**
     * Only drops the app's banner listener; the banner itself stays as it is.
     */
    public void destroyBanner(){
        mBannerAdsListener =null;
    }

    /**
     * Clears isShowBanner so the next showBanner goes through, and changes the report away from
     * banner time.
     */
    @Override
    public void hiddenBanner() {
        DBTLogger.PublicLogD("DBT_AD_SDK hiddenBanner");
        isShowBanner =false;
        super.hiddenBanner();

        LogUtil.LogDByTimerDebug("changeReportType:  hiddenBanner");
        TimerReporter.getInstance().changeReportType(getTimerReportStats(),false);
    }


    public void setSplashListener(SplashAdsListener listener) {
        mDAUSplashListener = listener;
    }

    /**
     * Drops the app's splash listener before asking the core to remove the splash.
     */
    public void onDestroySplash(Activity mContext) {
        DBTLogger.PublicLogD("DBT_AD_SDK onDestroySplash");
        mDAUSplashListener =null;
        AdsCoreManager.getInstance().removeSplash(mContext);
    }

    public void initSplash(final Context ctx, final ViewGroup viewGroup) {
        DBTLogger.PublicLogD("DBT_AD_SDK initSplash");
        // Suppresses the home interstitial on the next accepted resume, so it does not follow the
        // cold-start splash.
        CommonUtil.setAllowShowInter(false);
        Log( " initSplash");
        if (onLineControlCloseAd("dau_no_splash")) {
            LogUtil.LogDByDebug(" on line param control no splash! ");
            if (mDAUSplashListener != null) {
                mDAUSplashListener.onReceiveAdFailed("on line param control no splash!");
            }
            return;
        }
        ViewGroup mSplashView = viewGroup;
        // Without a container, a full-screen RelativeLayout is added to the activity. The context
        // must therefore be an Activity.
        if (viewGroup == null) {
            mSplashView = new RelativeLayout(ctx);
            Activity activity = (Activity) ctx;
            activity.addContentView(mSplashView, new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        }
        if (!AdsCoreManager.getInstance().canShowSplash("")) {
            if (mDAUSplashListener != null) {
                mDAUSplashListener.onReceiveAdFailed("不显示插屏");
            }
            return;
        }
        final ViewGroup splashView = mSplashView;
        // Wraps the app's splash listener. On close it removes the container and drops the
        // listener, so later splash events are not forwarded.
        SplashAdsListener listener = new SplashAdsListener() {
            @Override
            public void onClickAd() {
                Log( "splash 点击跳转");
                if (mDAUSplashListener != null) {
                    mDAUSplashListener.onClickAd();
                }
            }

            @Override
            public void onCloseAd() {
                Log( "splash 点击关闭");
                removeSplashView(ctx, splashView);
                if (mDAUSplashListener != null) {
                    mDAUSplashListener.onCloseAd();
                }
                mDAUSplashListener =null;
            }

            @Override
            public void onReceiveAdFailed(String error) {
                Log("splash 请求失败"+ error);
                if (mDAUSplashListener != null) {
                    mDAUSplashListener.onReceiveAdFailed(error);
                }
            }

            @Override
            public void onReceiveAdSuccess() {
                Log("splash 请求成功");
                if (mDAUSplashListener != null) {
                    mDAUSplashListener.onReceiveAdSuccess();
                }
            }

            @Override
            public void onShowAd() {
                Log( "splash 展示成功");
                if (mDAUSplashListener != null) {
                    mDAUSplashListener.onShowAd();
                }
            }
        };
        AdsCoreManager.getInstance().showSplash(splashView,ctx,listener);
    }

    /**
     * False when big natives are switched off online; otherwise the core decides.
     */
    public boolean canShowNative(Context ctx) {
        DBTLogger.PublicLogD("DBT_AD_SDK canShowNative");
        if (onLineControlCloseAd("dau_no_nativebig")) {
            LogUtil.LogDByDebug(" on line param control no nativebig! ");
            return false;
        }
        LogUtil.LogDByDebug("AdsManager canShowNative ");
        return AdsCoreManager.getInstance().canShowNative(ctx);
    }

    boolean isOpenGameFixInter;
    /**
     * Every native ad received through requestFeedAds, in arrival order. An entry's position is
     * the index given to the app and later used as pos in trackFeedAds. Closed entries are set to
     * null, not removed, so the positions stay valid.
     */
    private List<NativeAdInfo> mInfoList = new ArrayList<>();
    private boolean isShowNative = false;

    /**
     * When big natives are switched off online, this returns without calling the callback. When
     * the core refuses, the callback gets a fail. Example indexes: a first batch of 3 ads gets 0,
     * 1 and 2; a next batch of 2 gets 3 and 4.
     */
    public void requestFeedAds(final Context mContext, final String key, final int count, final AdsFeedCallback callback) {
        DBTLogger.PublicLogD("DBT_AD_SDK requestFeedAds:"+key);
        LogUtil.LogDByDebug("AdsManager  requestFeedAds:"+key);
        if (onLineControlCloseAd("dau_no_nativebig")) {
            LogUtil.LogDByDebug(" on line param control no nativebig! ");
            return;
        }
        if (!AdsCoreManager.getInstance().canShowNative(mContext)) {
            if (callback != null) {
                callback.onRequestFeedAdFail("Feed time not ready",0);
            }
            return;
        }
        AdsCoreManager.getInstance().requestNativeAds(key, count, mContext, new NativeAdsCallback() {
            @Override
            public void onReceiveNativeAdSuccess(List<NativeAdInfo> list) {
                if (null != callback) {
                    LogUtil.LogDByDebug("AdsManager"+String.format("广告条数为%d",list.size()));
                    // An empty success list is reported to the callback as a failure.
                    if (list.size() == 0) {
                        callback.onRequestFeedAdFail("Feed adList is empty",0);
                    } else {
                        List<FeedAdsInfo> infoList = new ArrayList<>();
                        for (NativeAdInfo info : list) {
                            FeedAdsInfo feedAdsInfo = new FeedAdsInfo();
                            feedAdsInfo.setContent(info.getContent());
                            feedAdsInfo.index = mInfoList.size();
                            infoList.add(feedAdsInfo);
                            mInfoList.add(info);
                        }
                        callback.onRequestFeedAdSuccess("0",infoList);
                    }
                }
            }

            @Override
            public void onReceiveNativeAdFailed(String errorMsg) {
                if (null != callback) {
                    callback.onRequestFeedAdFail(errorMsg,0);
                }
            }
        });
    }

    /**
     * Cleared when a show starts with a ready ad; set again by native close, removeFeedNativeAds
     * and tryHiddenNativeView. Further showFeedNative calls return early in between.
     */
    private boolean canShowAgainNative = true;

    public void showFeedNative(final Context mContext) {
        DBTLogger.PublicLogD("DBT_AD_SDK showFeedNative");
        this.showFeedNative(mContext,0);
    }

    /**
     * The flag is cleared only when an ad is ready. If none is ready, the core is still asked to
     * show, and later calls are not blocked.
     */
    public void showFeedNative(final Context mContext, final int pos) {
        DBTLogger.PublicLogD("DBT_AD_SDK showFeedNative:"+pos);
        LogUtil.LogDByDebug("AdsManager showFeedNative "+canShowAgainNative);
        if(!canShowAgainNative){
            return;
        }
        if (isFeedNativeReady(mContext)) {
            canShowAgainNative =false;
        }
        if (AdsCoreManager.getInstance().canShowNative(mContext)) {
            LogUtil.LogDByDebug("AdsManager startToShowNativeAd");
            AdsCoreManager.getInstance().showFeedNative(pos);
        }
    }

    public void removeFeedNativeAds() {
        DBTLogger.PublicLogD("DBT_AD_SDK removeFeedNativeAds");
        LogUtil.LogDByDebug("AdsManager removeFeedNativeAds ");
        AdsCoreManager.getInstance().removeFeedNative();
        canShowAgainNative = true;
    }

    /**
     * Requests the "NATIVE_BIG" feed ad and forwards each event to mNativeAdsListener with null as
     * the first argument.
     */
    public void requestFeedNativeAds(Context mContext) {
        DBTLogger.PublicLogD("DBT_AD_SDK requestFeedNativeAds");
        LogUtil.LogDByDebug("AdsManager requestFeedNewAds");
        if (onLineControlCloseAd("dau_no_nativebig")) {
            LogUtil.LogDByDebug(" on line param control no nativebig! ");
            return;
        }
        AdsCoreManager.getInstance().requestFeedNativeAds("NATIVE_BIG",mContext, new NativeAdEventListener() {
            @Override
            public void onReceiveNativeAdSuccess(HashMap<String, Object> info) {
                LogUtil.LogDByDebug("AdsManager feedNative success");
                if (mNativeAdsListener != null) {
                    mNativeAdsListener.onReceiveNativeAdSuccess(null,info);
                }
            }

            @Override
            public void onReceiveNativeAdFailed(String errorMsg) {
                LogUtil.LogDByDebug("AdsManager feedNative failed");
                if (mNativeAdsListener != null) {
                    mNativeAdsListener.onReceiveNativeAdFailed(null,errorMsg);
                }
            }

            @Override
            public void onNativeAdClose() {
                LogUtil.LogDByDebug("AdsManager feedNative close");
                // A close allows the next showFeedNative. It restores the banner only if no
                // interstitial is marked showing.
                canShowAgainNative =true;
                if (!isShowInsert) {
                    tryShowBannerView();
                }
                AdsCoreManager.getInstance().setNativeClose();
                if (mNativeAdsListener != null) {
                    mNativeAdsListener.onNativeAdClose(null);
                }
            }

            @Override
            public void onShowNativeAd() {
                LogUtil.LogDByDebug("AdsManager feedNative show");
                isShowNative =true;
                // On isOppoProject builds, a visible native hides the banner.
                tryNativeHiddenBannerView();
                if (mNativeAdsListener != null) {
                    mNativeAdsListener.onShowNativeAd(null);
                }
            }

            @Override
            public void onNativeAdVisible(int pos) {
                LogUtil.LogDByDebug("AdsManager feedNative visible"+pos);
                if (mNativeAdsListener != null) {
                    mNativeAdsListener.onNativeAdVisible(null,pos);
                }
            }

            @Override
            public void onClickNativeAd() {
                LogUtil.LogDByDebug("AdsManager feedNative click");
                // A native click suppresses the next home interstitial on resume.
                CommonUtil.setAllowShowInter(false);
                if (mNativeAdsListener != null) {
                    mNativeAdsListener.onClickNativeAd(null);
                }
            }
        });
    }

    /**
     * pos indexes mInfoList. Positions at or past its size are ignored, and a closed (null) entry
     * is skipped. Show hides the banner and attaches the view; click suppresses the next home
     * interstitial; close restores the banner and clears the entry.
     */
    @Override
    public void trackFeedAds(TrackType track, int pos, View adView){
        DBTLogger.PublicLogD("DBT_AD_SDK trackFeedAds");
        super.trackFeedAds(track, pos, adView);
        if(mInfoList.size()<=pos){
            LogUtil.LogDByDebug("AdsManager下标错误");
            return;
        }
        NativeAdInfo info = mInfoList.get(pos);
        if(info != null){
            int index = track.ordinal();
            if(TrackType.TRACK_SHOW.ordinal() == index){
                isShowNative =true;
                tryNativeHiddenBannerView();
                LogUtil.LogDByDebug("AdsManager展示广告");
                info.attachAdView(adView);
            }else if(TrackType.TRACK_CLICK.ordinal() == index){
                UserApp.setAllowShowInter(false);
                LogUtil.LogDByDebug("AdsManager点击广告");
                info.onClickAd(adView);
            }else if(TrackType.TRACK_CLOSE.ordinal() == index){
                isShowNative =false;
                if (!isShowInsert) {
                    tryShowBannerView();
                }
                LogUtil.LogDByDebug("AdsManager移除广告");
                info.onRemoveAd(adView);
                // Nulling keeps the other positions valid, and later tracks for this position are
                // ignored.
                mInfoList.set(pos, null);
                AdsCoreManager.getInstance().setNativeClose();
            }
        }
    }

    /**
     * True only when the core has a feed native ready and also allows showing one now.
     */
    public boolean isFeedNativeReady(Context mContext) {
        DBTLogger.PublicLogD("DBT_AD_SDK isFeedNativeReady");
        LogUtil.LogDByDebug("AdsManager isFeedNativeReady ");
        return AdsCoreManager.getInstance().isFeedNativeReady()&& AdsCoreManager.getInstance().canShowNative(mContext);
    }

    /**
     * Marks the splash finished and replays a banner deferred by showBanner, using the
     * two-argument overload and the stored isHighMemorySDK.
     */
    private void requestBanner() {
        DBTLogger.PublicLogD("DBT_AD_SDK requestBanner");
        isFinishSplash = true;
        if(mPos != -1){
            showBanner(mPos,isHighMemorySDK);
        }
    }

    /**
     * Lets timed interstitials run again. The resume is reported only when onPause's delayed check
     * had marked the app as backgrounded, so each background stint reports once.
     */
    @Override
    public void onResume() {
        DBTLogger.PublicLogD("DBT_AD_SDK onResume");
        super.onResume();
        isResume =true;
        LogUtil.LogDByDebug("AdsManager  onResume");
        AdsCoreManager.getInstance().resume(null);

        if (isBackGround) {
            LogUtil.LogDByDebug("changeReportType:  onResume");
            TimerReporter.getInstance().changeReportType(getTimerReportStats(),false);
            isBackGround =false;
        }
    }

    /**
     * Example: a video and a banner both showing gives 3 (video). Nothing showing gives 0 (game
     * time).
     */
    public int getTimerReportStats(){
        int stats = 0;
        if (isShowVideoTime) {
            stats = UPDATE_VIDEO_TIME_TYPE;
        } else if (isShowInertTime) {
            stats = UPDATE_INTER_TIME_TYPE;
        } else if (isShowBanner) {
            stats = UPDATE_BANNER_TIME_TYPE;
        } else {
            stats = UPDATE_GAME_TIME_TYPE;
        }
        return stats;
    }

    /**
     * Passes configuration changes on to the core.
     */
    public void onConfigurationChanged(Context context, Configuration config) {
        DBTLogger.PublicLogD("DBT_AD_SDK onConfigurationChanged");
        AdsCoreManager.getInstance().onConfigurationChanged(context, config);
    }

    /**
     * Stops timed interstitials and pauses the core. One second later it checks whether the app is
     * really in the background with no ad showing; only then does it report with the background
     * flag and set isBackGround for onResume.
     */
    @Override
    public void onPause() {
        DBTLogger.PublicLogD("DBT_AD_SDK onPause");
        super.onPause();
        isResume = false;
        LogUtil.LogDByDebug("AdsManager onPause");
        AdsCoreManager.getInstance().pause(null);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                LogUtil.LogDByTimerDebug("AdsManager isInterVideoShow: "+
                        isInterVideoShow+" isBackground:"+ActivityLifecycleCallbackUtils.getInstance(UserAppHelper.curApp()).isBackground());
                if(!isInterVideoShow && ActivityLifecycleCallbackUtils.getInstance(UserAppHelper.curApp()).isBackground()){
                    isBackGround =true;
                    LogUtil.LogDByTimerDebug("changeReportType:  onPause home");
                    TimerReporter.getInstance().changeReportType(getTimerReportStats(),true);
                }
            }
        },1000);
    }

    /**
     * Destroys the core and sends a final report of the current type before the base class
     * cleanup.
     */
    public void onDestory() {
        DBTLogger.PublicLogD("DBT_AD_SDK onDestory");
        AdsCoreManager.getInstance().onDestroy();
        LogUtil.LogDByTimerDebug("changeReportType   onDestory : ");
        TimerReporter.getInstance().changeReportType(getTimerReportStats(),false);
        super.onDestory();
    }

    /**
     * The core sees activity results before the base class does.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        DBTLogger.PublicLogD("DBT_AD_SDK onActivityResult");
        LogUtil.LogDByDebug("AdsManager   onActivityResult : ");
        AdsCoreManager.getInstance().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns whatever the core returns; the caller uses it to decide whether the back press was
     * handled.
     */
    public boolean onBackPressed() {
        DBTLogger.PublicLogD("DBT_AD_SDK onBackPressed");
        LogUtil.LogDByDebug("AdsManager  onBackPressed");
        return AdsCoreManager.getInstance().onBackPressed();
    }

    /**
     * Forwards the start activity's pause to the core after the base class.
     */
    @Override
    public void StarActPause() {
        super.StarActPause();
        DBTLogger.PublicLogD("DBT_AD_SDK StarActPause");
        LogUtil.LogDByDebug("AdsManager StarActPause");
        AdsCoreManager.getInstance().StarActPause();
    }

    @Override
    public void StarActResume() {
        super.StarActResume();
        DBTLogger.PublicLogD("DBT_AD_SDK StarActResume");
        LogUtil.LogDByDebug("AdsManager StarActResume");
        AdsCoreManager.getInstance().StarActResume();
    }

    /**
     * Does nothing at all, core splash removal included, when the context is null or the activity
     * is finishing. Otherwise it hides, empties and detaches the container on the UI thread, then
     * removes the core splash.
     */
    private void removeSplashView(Context ctx, ViewGroup viewGroup) {
        DBTLogger.PublicLogD("DBT_AD_SDK removeSplashView");
        Log( "removeSplashView viewGroup " +viewGroup);
        if (ctx == null) {
            return;
        }
        Activity activity = (Activity) ctx;
        if (activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (viewGroup != null) {
                    viewGroup.setVisibility(View.GONE);
                    viewGroup.removeAllViews();
                    ViewGroup parentViewGroup = (ViewGroup) viewGroup.getParent();
                    if (parentViewGroup != null) {
                        parentViewGroup.removeView(viewGroup);
                    }
                }

                AdsCoreManager.getInstance().removeSplash(ctx);
            }
        });
    }

    /**
     * Replaces any existing overlay. The drawable name depends on the channel and the orientation.
     * In PureMode the layer with id "bg" of that drawable gets a solid color picked by channel id,
     * so the drawable must be a LayerDrawable with such a layer.
     */
    public void addWelcomeImageView(Context context) {
        if (weclomeBgView != null) {
            removeWeclomeBg();
        }
        LogUtil.LogDByDebug("AdsManager  addWeclomeBg");
        Activity activity = (Activity) context;
        boolean isPortrait = BaseActivityHelper.isPortrait(activity);
        weclomeBgView = new ImageView(context);
        String drawableName;
        if (UserApp.getAppChannel().contains("google")) {
            drawableName = isPortrait ? "drawable_welcome_center" : "drawable_welcome_center2";
        } else {
            drawableName = isPortrait ? "drawable_welcome" : "drawable_welcome2";
        }
        int drawableId = CtUrlHelper.getIdByName("drawable", drawableName);
        boolean pureMode = ConstantReader.getAdsContantValueBool("PureMode", false);
        int channelId = ChannelUtil.instance().getAppChannelId();
        DBTLogger.LogD("pureMode:" + pureMode + ",channelId:" + channelId);
        if (!pureMode) {
            weclomeBgView.setBackgroundResource(drawableId);
        } else {
            // Negative channel ids are treated as 0.
            if (channelId < 0) {
                channelId = 0;
            }
            String bgColor = ConstantReader.getAdsContantValueString("PureBgColor", "");
            DBTLogger.LogD("bgColor:" + bgColor);
            String[] colors = bgColor.split(":");
            // 渠道号超出配置的颜色个数时使用第一个颜色
            String resultColor = colors[channelId < colors.length ? channelId : 0];
            DBTLogger.LogD("resultColor:" + resultColor);
            LayerDrawable layerDrawable = (LayerDrawable) context.getResources().getDrawable(drawableId);
            int color = Color.parseColor(resultColor);
            ColorDrawable colorDrawable = new ColorDrawable(color);
            layerDrawable.setDrawableByLayerId(CtUrlHelper.getIdByName("id", "bg"), colorDrawable);
            weclomeBgView.setBackground(layerDrawable);
        }
        // 拦截触摸事件，避免点击穿透到下层界面
        weclomeBgView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        activity.addContentView(weclomeBgView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Does nothing until app loading is complete, or when the overlay is missing or detached.
     * Otherwise it fades the view out over 100 ms and removes it after 150 ms, when the fade has
     * finished.
     */
    public void removeWeclomeBg() {
        LogUtil.LogDByDebug("AdsManager removeWeclomeBg");
        if (!BaseActivityHelper.getAppLoadingComplate()) {
            LogUtil.LogDByDebug("AdsManager removeWeclomeBg return 1");
            return;
        }
        if (weclomeBgView == null || weclomeBgView.getParent() == null || !(weclomeBgView.getParent() instanceof ViewGroup)) {
            LogUtil.LogDByDebug("AdsManager removeWeclomeBg return 2");
            return;
        }
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(100);
        alphaAnimation.setFillAfter(true);
        weclomeBgView.startAnimation(alphaAnimation);
        // 淡出动画结束后再移除; the faded view, not a newer overlay added meanwhile
        final ImageView fadingView = weclomeBgView;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (fadingView != null && fadingView.getParent() != null && fadingView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) fadingView.getParent()).removeView(fadingView);
                    // Clears the field only if it still points at the faded view, so an overlay
                    // added during the 150 ms stays tracked.
                    if (weclomeBgView == fadingView) {
                        weclomeBgView = null;
                    }
                    LogUtil.LogDByDebug("AdsManager removeWeclomeBg2");
                } else {
                    LogUtil.LogDByDebug("AdsManager removeWeclomeBg return 3");
                }
            }
        }, 150);
    }

    /**
     * Initialises the core with the activity directly, without the once-only guard of
     * initAds(Context).
     */
    public void initActivity(Activity activity){
        DBTLogger.PublicLogD("DBT_AD_SDK initActivity");
        if (activity!= null) {
            AdsCoreManager.getInstance().initAds(activity);
        }
    }


    /**
     * Waits one second before clearing isInterVideoShow, so resume events that arrive with an ad
     * close do not start a home interstitial.
     */
    private void setShowInterDelay(){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isInterVideoShow =false;
            }
        },1000);
    }


    /**
     * On isOppoProject builds, re-requests a banner that is still marked shown, at the last
     * position.
     */
    public void tryShowBannerView(){
        LogUtil.LogDByDebug("AdsManager  tryShowBannerView isShowBanner:"+isShowBanner);
        if (isOppoProject() && isShowBanner) {
            showBannerView(mContext,bannerPosition);
        }
    }
    /**
     * On isOppoProject builds, isShowInsert follows ready, and a ready interstitial hides a shown
     * banner. On other builds nothing changes.
     */
    public void tryHiddenBannerView(boolean ready){
        LogUtil.LogDByDebug("AdsManager  tryHiddenBannerView isInterOrNativeShow : "+ready);
        if (isOppoProject()) {
            if (ready) {
                isShowInsert =true;
                if (isShowBanner) {
                    hiddenBannerView(mContext);
                }
            } else {
                isShowInsert =false;
            }
        }
    }

    /**
     * On isOppoProject builds, a visible native hides a shown banner without clearing
     * isShowBanner.
     */
    public void tryNativeHiddenBannerView(){
        LogUtil.LogDByDebug("AdsManager  tryNativeHiddenBannerView isShowBanner : "+isShowBanner);
        if (isOppoProject() && isShowBanner) {
            hiddenBannerView(mContext);
        }
    }

    /**
     * On isOppoProject builds, removes a shown feed native before a home ad and allows the next
     * showFeedNative.
     */
    public void tryHiddenNativeView() {
        if (isOppoProject()) {
            LogUtil.LogDByDebug("AdsManager  tryHiddenNativeView isShowNative:"+isShowNative);
            if (isShowNative) {
                AdsCoreManager.getInstance().removeFeedNative();
                canShowAgainNative =true;
            }
        }
    }

    /**
     * Runs only when the interstitial is not ready. With no connection it logs a no-net event.
     * With a connection it pings on the thread pool, off the caller's thread, and logs both no-net
     * and no-net-permission events if the ping fails.
     */
    private void onNonetEvent(String gameName,String type) {
        if (!isInterstitialReady(gameName,type)) {
            if (NetUtil.isConnectingNet(mContext)) {
                final long current = System.currentTimeMillis();
                LogUtil.LogDByDebug("获取真实网络,开始:"+current);
                UserApp.getThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        boolean currentNet = NetUtil.isPingConnecting(null);
                        LogUtil.LogDByDebug( "获取真实网络:耗时"+(System.currentTimeMillis()-current));
                        if (!currentNet) {
                            LogUtil.LogDByDebug("AdsManager  showInterstitalView nonetpermission");
                            AdsAnalytics.EventAdsAnalyticsNoNet(mContext, ADSTYPE.INSERT,mGameName);
                            AdsAnalytics.EventAdsAnalyticsNoNetPermission(mContext, ADSTYPE.INSERT,mGameName);
                        }
                    }
                });

            } else {
                LogUtil.LogDByDebug("AdsManager  showInterstitalView nonet");
                AdsAnalytics.EventAdsAnalyticsNoNet(mContext, ADSTYPE.INSERT,gameName);
            }

        }
    }

    /**
     * One tick of the fixed-rate timer. It skips while an interstitial or video is showing;
     * otherwise it posts FixShowInterRunable after a random delay.
     */
    class FixShowIntersTask implements Runnable {
        private Context ctx;
        public FixShowIntersTask(Context context) {
            ctx = context;
        }

        @Override
        public void run() {
            if (DbtAdSdkManager.getInstance().interstitialIsShow()) {
                LogUtil.LogDByDebug("AdsManager  FixShowIntersTask inter ready show return : ");
                return;
            }

            // Example: 20 gives a delay of 0 to 19 seconds. A value outside 1..20, such as 0 or
            // 30, gives no delay.
            int sum = TypeUtil.ObjectToIntDef(BaseActivityHelper.getOnlineConfigParams("fix_show_inters_random_num"),20);// 随机延迟秒数的上限
            LogUtil.LogDByDebug("AdsManager  FixShowIntersTask sum : "+sum);
            int delaySeconds = 0;
            if(sum>=1 && sum<=20) {
                delaySeconds = new Random().nextInt(sum);
            }
            LogUtil.LogDByDebug("AdsManager  FixShowIntersTask d : "+delaySeconds);
            mHandler.postDelayed(FixShowInterRunable, delaySeconds * 1000);
        }
    }


    /**
     * True when the online "hide_organic_time_inters" value is positive and the stored AF_STATUS
     * equals "Organic".
     */
    private boolean isOrganicOnlinOpen() {
        String onlinOpen = BaseActivityHelper.getOnlineConfigParams("hide_organic_time_inters");
        int onlin = TypeUtil.ObjectToIntDef(onlinOpen, 0);
        String status = SharedPreferencesUtil.getInstance().getString(mContext, "AF_STATUS", "");
        LogUtil.LogDByDebug(" onlinOpen: " + onlin);
        LogUtil.LogDByDebug(" AF_STATUS:" + status);
        return onlin > 0 && TextUtils.equals("Organic", status);
    }

    private int mFixShowInters = 0;
    /**
     * Set by onResume and cleared by onPause. FixShowInterRunable skips its work while it is
     * false.
     */
    public boolean isResume = true;

    /**
     * Decides whether the timer runs and sets its period. It needs the core's fixIntersManger.
     * With AppLocation 1, the organic switch disables the timer, and otherwise the timer is forced
     * on. With any other location, online "fix_show_inters" 0 disables it. The period then comes
     * from getTimeInterSpaceTime; below 15 it becomes 45. Examples: 10 gives 45, 30 gives 30.
     */
    public boolean isFixShowInters() {
        if (AdsCoreManager.getInstance().fixIntersManger == null) {
            return false;
        }
        mFixShowInters = TypeUtil.ObjectToIntDef(BaseActivityHelper.getOnlineConfigParams("fix_show_inters"), 0);
        int appLocation = ConstantReader.getAdsContantValueInt("AppLocation",0);

        if (appLocation == 1) {
            if (isOrganicOnlinOpen()) {
                return false;
            } else {
                mFixShowInters = 45;
            }
        }
        if (mFixShowInters == 0) {
            return false;
        }
        mFixShowInters = AdsCoreManager.getInstance().getTimeInterSpaceTime(mContext,mGameName);
        if (mFixShowInters<15) {
            mFixShowInters=45;
        }
        LogUtil.LogDByDebug("AdsManager  isFixShowInters mFixShowInters : "+mFixShowInters);
        return true;
    }

    /**
     * 按 mFixShowInters 秒的间隔定时尝试展示固定插屏
     * @param context
     */
    private void loadFixShowInters(Context context) {
        // The first tick runs at once, then one every mFixShowInters seconds. The task is given
        // mContext, set by startRquestAds.
        if (isFixShowInters()) {
            FixShowIntersTask showIntersTask = new FixShowIntersTask(mContext);
            FixShowService .scheduleAtFixedRate(showIntersTask, 0, mFixShowInters, TimeUnit.SECONDS);
        }
    }

    /**
     * Set by onPause's delayed background check and cleared by onResume after it reports.
     */
    private boolean isBackGround;
    /**
     * Runs the fixed-rate ticks on pool threads. Each tick only posts to mHandler, so the
     * interstitial itself starts on the handler's thread.
     */
    ScheduledExecutorService FixShowService = Executors.newScheduledThreadPool(10);
    private boolean isVideoInit =false;
}
