/*
 * Bridges the ad SDK wrappers to the script layer through one shared instance. Each init method
 * builds a wrapper around a listener subclass, and many callbacks turn events into small JSON
 * objects passed to static VALDARIXPlug callbacks. initAds should run first: it stores the
 * activity used by show, hide and play calls, and it creates only the ad types whose flags are
 * set. hideBanner, showBanner, isInterstitialReady and showInters reach their wrappers without a
 * null check, while the video, native and splash calls do nothing when their wrapper is absent.
 * The video callbacks share one reward flag, which decides the code sent on close.
 */
package com.valdarix.plug.js;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.valdarix.ad.DbtBannerAd;
import com.valdarix.ad.DbtInterstitialAd;
import com.valdarix.ad.DbtNativeAd;
import com.valdarix.ad.DbtSplashAd;
import com.valdarix.ad.DbtVideoAd;
import com.valdarix.ad.listener.DbtBannerListener;
import com.valdarix.ad.listener.DbtIntersListener;
import com.valdarix.ad.listener.DbtNativeListener;
import com.valdarix.ad.listener.DbtSplashListener;
import com.valdarix.ad.listener.DbtVideoListener;
import com.google.gson.Gson;
import com.jh.adapters.kuaishou.AdapterBase;

import java.util.HashMap;

/**
 * 各类广告的初始化、展示与回调
 */
public class VALDARIXAds {
    private static final String TAG = VALDARIXAds.class.getSimpleName();
    private DbtVideoAd mVideoAd;
    private DbtInterstitialAd mInterstitialAd;
    private DbtNativeAd mNativeAd;
    private DbtBannerAd mBannerAd;
    private DbtSplashAd mSplashAd;
    /**
     * Set by initAds and used by every show, hide and play call. It stays referenced by the static
     * instance until initAds runs again.
     */
    private Activity adActivity;
    /**
     * Cleared by onVideoStarted, set by onVideoRewarded, and read by onVideoAdClosed to choose the
     * result code.
     */
    private boolean videoRewarded = false;
    @SuppressLint("StaticFieldLeak")
    private static VALDARIXAds instance = null;
    private static final Object LOCK = new Object();

    /**
     * Created lazily. The second null check inside the lock stops a thread that waited for the
     * lock from making a second instance.
     */
    public static VALDARIXAds getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new VALDARIXAds();
                }
            }
        }
        return instance;
    }

    /**
     * Serializes with a new Gson on each call. A map holding code 0 becomes {"code":0}; with more
     * entries, keys come out in HashMap order.
     */
    private String getJsonString(HashMap<String, Object> map) {
        return new Gson().toJson(map);
    }

    /**
     * 销毁开屏广告显示项
     */
    public void destroySplash(Activity activity) {
        // Called from the splash close and failure callbacks; does nothing before initSplash has
        // run.
        if (mSplashAd != null) {
            mSplashAd.destroy(activity);
        }
    }

    // 隐藏横幅广告
    public void hideBanner() {
        Log.d(TAG, "hide_banner");
        // Requires initBanner to have run, because mBannerAd is not checked for null.
        mBannerAd.hideBanner(adActivity);
    }

    /**
     * 初始化广告，各开关表示是否初始化对应类型的广告
     */
    public void initAds(Activity activity, boolean isNeedSplashAds, boolean isNeedBanner, boolean isNeedInterstitial, boolean isNeedVideo, boolean isNeedNative) {
        // Stored before any init, so later show calls have it; only initSplash takes the activity
        // directly. A type whose flag is false keeps whatever wrapper it already had, or null.
        adActivity = activity;

        if (isNeedSplashAds) {
            initSplash(activity);
        }

        if (isNeedBanner) {
            initBanner();
        }

        if (isNeedInterstitial) {
            initInters();
        }

        if (isNeedVideo) {
            initVideoAds();
        }

        if (isNeedNative) {
            initNativeAd();
        }
    }

    /**
     * 初始化横幅广告显示项
     */
    public void initBanner() {
        Log.e("++++++++++", "=========1=======");
        // Load success and failure are only logged. Close, show and click each send code 0 to
        // their own banner callback, so the callback, not the code, tells the events apart.
        DbtBannerListener dbtBannerListener = new DbtBannerListener() {
            @Override
            public void onCloseAd() {
                Log.d(TAG, "onCloseAd");
                int errNo = 0;
                HashMap<String, Object> map = new HashMap<>();
                map.put("code", errNo);
                VALDARIXPlug.onBannerCloseCallback(getJsonString(map));
            }

            @Override
            public void onReceiveAdSuccess() {
                Log.d(TAG, "onReceiveAdSuccess");
            }

            @Override
            public void onReceiveAdFailed(String errMsg) {
                Log.d(TAG, "onReceiveAdFailed error : " + errMsg);
            }

            @Override
            public void onShowAd() {
                Log.d(TAG, "onShowAd");
                int errNo = 0;
                HashMap<String, Object> map = new HashMap<>();
                map.put("code", errNo);
                VALDARIXPlug.onBannerShowCallback(getJsonString(map));
            }

            @Override
            public void onClickAd() {
                Log.d(TAG, "onClickAd");
                int errNo = 0;
                HashMap<String, Object> map = new HashMap<>();
                map.put("code", errNo);
                VALDARIXPlug.onBannerClickCallback(getJsonString(map));
            }
        };
        // Calling initBanner again points mBannerAd at a new wrapper with a new listener.
        mBannerAd = new DbtBannerAd(dbtBannerListener);
    }

    /**
     * 初始化插屏广告
     */
    public void initInters() {
        // Follows the banner pattern: loads are only logged, while close, show and click send code
        // 0.
        DbtIntersListener dbtIntersListener = new DbtIntersListener() {

            @Override
            public void onCloseAd() {
                Log.d(TAG, "onCloseAd");
                int errNo = 0;
                HashMap<String, Object> map = new HashMap<>();
                map.put("code", errNo);
                VALDARIXPlug.onInterstitialCloseCallback(getJsonString(map));
            }

            @Override
            public void onReceiveAdSuccess() {
                Log.d(TAG, "onReceiveAdSuccess");
            }

            @Override
            public void onReceiveAdFailed(String errMsg) {
                Log.d(TAG, "onReceiveAdFailed error : " + errMsg);
            }

            @Override
            public void onShowAd() {
                Log.d(TAG, "onShowAd");
                int errNo = 0;
                HashMap<String, Object> map = new HashMap<>();
                map.put("code", errNo);
                VALDARIXPlug.onInterstitialShowCallback(getJsonString(map));
            }

            @Override
            public void onClickAd() {
                Log.d(TAG, "onClickAd");
                int errNo = 0;
                HashMap<String, Object> map = new HashMap<>();
                map.put("code", errNo);
                VALDARIXPlug.onInterstitialClickCallback(getJsonString(map));
            }
        };
        mInterstitialAd = new DbtInterstitialAd(dbtIntersListener);
    }

    /**
     * 初始化原生广告显示项
     */
    public void initNativeAd() {
        // Every native event is forwarded, failures included. A failed load also sends code 0, so
        // only the callback marks it as a failure.
        DbtNativeListener dbtNativeListener = new DbtNativeListener() {
            @Override
            public void onNativeAdClose(AdapterBase adapter) {
                Log.d(TAG, "onNativeAdClose");
                int errNo = 0;
                HashMap<String, Object> map = new HashMap<>();
                map.put("code", errNo);
                VALDARIXPlug.onNativeAdCloseCallback(getJsonString(map));
            }

            @Override
            public void onReceiveNativeAdSuccess(AdapterBase adapter, HashMap<String, Object> infoMap) {
                Log.d(TAG, "onReceiveNativeAdSuccess");
                int errNo = 0;
                HashMap<String, Object> map = new HashMap<>();
                map.put("code", errNo);
                VALDARIXPlug.onReceiveNativeAdSuccessCallback(getJsonString(map));
            }

            @Override
            public void onReceiveNativeAdFailed(AdapterBase adapter, String error) {
                Log.d(TAG, "onReceiveNativeAdFailed");
                int errNo = 0;
                HashMap<String, Object> map = new HashMap<>();
                map.put("code", errNo);
                VALDARIXPlug.onReceiveNativeAdFailedCallback(getJsonString(map));
            }

            @Override
            public void onShowNativeAd(AdapterBase adapter) {
                Log.d(TAG, "onShowNativeAd");
                int errNo = 0;
                HashMap<String, Object> map = new HashMap<>();
                map.put("code", errNo);
                VALDARIXPlug.onShowNativeAdCallback(getJsonString(map));
            }

            @Override
            public void onClickNativeAd(AdapterBase adapter) {
                Log.d(TAG, "onClickNativeAd");
                int errNo = 0;
                HashMap<String, Object> map = new HashMap<>();
                map.put("code", errNo);
                VALDARIXPlug.onClickNativeAdCallback(getJsonString(map));
            }

            @Override
            public void onNativeAdVisible(AdapterBase adapter, int isVisible) {
                Log.d(TAG, "onNativeAdVisible");
                int errNo = 0;
                HashMap<String, Object> map = new HashMap<>();
                map.put("code", errNo);
                // The SDK's visibility value passes through unchanged, e.g. code 0 and visible 1
                // for a value of 1.
                map.put("visible", isVisible);
                VALDARIXPlug.onNativeAdVisibleCallback(getJsonString(map));
            }

        };
        mNativeAd = new DbtNativeAd(dbtNativeListener);
    }

    /**
     * 初始化开屏广告显示项
     */
    public void initSplash(final Activity activity) {
        // The final activity is captured so the close and failure callbacks can destroy the splash
        // with it.
        DbtSplashListener splashListener = new DbtSplashListener() {
            @Override
            public void onCloseAd() {
                Log.d(TAG, "onCloseAd");
                // destroySplash runs before the close callback is sent.
                destroySplash(activity);
                int errNo = 0;
                HashMap<String, Object> map = new HashMap<>();
                map.put("code", errNo);
                VALDARIXPlug.onSplashCloseCallback(getJsonString(map));
            }

            @Override
            public void onReceiveAdSuccess() {
                Log.d(TAG, "onReceiveAdSuccess");
            }

            @Override
            public void onReceiveAdFailed(String errMsg) {
                Log.d(TAG, "onReceiveAdFailed errMsg : " + errMsg);
                // A failed load destroys the splash but sends no callback to the script layer.
                destroySplash(activity);
            }

            @Override
            public void onShowAd() {
                Log.d(TAG, "onShowAd");
                int errNo = 0;
                HashMap<String, Object> map = new HashMap<>();
                map.put("code", errNo);
                VALDARIXPlug.onSplashShowCallback(getJsonString(map));
            }

            @Override
            public void onClickAd() {
                Log.d(TAG, "onClickAd");
                int errNo = 0;
                HashMap<String, Object> map = new HashMap<>();
                map.put("code", errNo);
                VALDARIXPlug.onSplashClickCallback(getJsonString(map));
            }
        };
        mSplashAd = new DbtSplashAd(activity, null, splashListener);
    }

    /**
     * 初始化视频广告
     */
    public void initVideoAds() {
        // Completion and load events are only logged. Only close reaches the script layer, through
        // the rewarded callback.
        DbtVideoListener adsListener = new DbtVideoListener() {
            @Override
            public void onVideoRewarded(String reward) {
                Log.d(TAG, "onVideoRewarded 视频播放完毕，可发放奖励");
                videoRewarded = true;
            }

            @Override
            public void onVideoStarted() {
                Log.d(TAG, "onVideoStarted");
                // Clearing at start keeps a reward from an earlier video from counting for this
                // one.
                videoRewarded = false;
            }

            @Override
            public void onVideoCompleted() {
                Log.d(TAG, "onVideoCompleted");
            }

            @Override
            public void onVideoAdClosed() {
                Log.d(TAG, "onVideoAdClosed");
                int errNo;
                // Trace: started sets false, rewarded sets true, and close sends code 0. A video
                // closed before onVideoRewarded sends -1. The flag is not cleared here, only at
                // the next start.
                if (videoRewarded) {
                    errNo = 0;
                } else {
                    errNo = -1;
                }
                HashMap<String, Object> map = new HashMap<>();
                map.put("code", errNo);
                VALDARIXPlug.onVideoRewardedCallback(getJsonString(map));
            }

            @Override
            public void onVideoAdFailedToLoad(String errMsg) {
                Log.d(TAG, "onVideoAdFailedToLoad error : " + errMsg);
            }

            @Override
            public void onVideoAdLoaded() {
                Log.d(TAG, "onVideoAdLoaded");
            }
        };
        mVideoAd = new DbtVideoAd(adsListener);
    }

    /**
     * 插屏广告是否准备好
     */
    public boolean isInterstitialReady(String gameName) {
        // Requires initInters, because mInterstitialAd is dereferenced without a null check.
        return mInterstitialAd.isInterstitialReady(gameName);
    }

    /**
     * 激励视频广告是否准备好
     */
    public boolean isVideoReady() {
        // Reports false rather than failing when video ads were never initialised.
        if (mVideoAd != null) {
            return mVideoAd.isVideoReady();
        }
        return false;
    }

    /**
     * 将 Activity 的 onActivityResult 转给视频广告
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes the activity result to the video wrapper; ignored when video ads were never
        // initialised.
        if (mVideoAd != null) {
            mVideoAd.onActivityResult(requestCode, resultCode, data);
        }
    }

    // 释放插屏广告资源
    public void onDestory() {
        // Only the interstitial wrapper is released; banner, native, splash and video wrappers are
        // untouched here.
        if (mInterstitialAd != null) {
            mInterstitialAd.destroy();

        }
    }

    // 播放视频广告
    public void playVideoAds() {
        if (mVideoAd != null) {
            // Uses the activity stored by initAds; nothing happens without a video wrapper.
            mVideoAd.showVideo(adActivity, 1);
        }
    }

    // 移除原生广告
    public void removeNativeAd() {
        if (mNativeAd != null) {
            // Does nothing when native ads were never initialised.
            mNativeAd.removeNative();
        }
    }

    /**
     * 设置间隔时间，暂无实现
     */
    public void setTimeInterval(int timerInterval) {

    }

    // 展示横幅广告
    public void showBanner(final int position) {
        Log.e("++++++++++", "=========2=======");
        Log.d(TAG, "show_banner" + ":" + position);
        // Requires initBanner; position passes straight to the wrapper with the stored activity.
        mBannerAd.showBanner(adActivity, position);
    }

    // 展示插屏广告
    public void showInters(String adName) {
        // Checks readiness with the same name before showing. When the ad is not ready, only a log
        // line is written and no callback is sent.
        if (mInterstitialAd.isInterstitialReady(adName)) {
            Log.d(TAG, "show_inters");
            mInterstitialAd.showInterstitalView(adActivity, adName);

        } else {
            Log.d(TAG, "展示广告有时间间隔，具体信息请查看log");
        }
    }

    // 展示原生广告
    public void showNativeAd(int index) {
        if (mNativeAd != null) {
            // The index goes straight to the wrapper with the stored activity; ignored without a
            // native wrapper.
            mNativeAd.showNative(adActivity, index);
        }
    }
}
