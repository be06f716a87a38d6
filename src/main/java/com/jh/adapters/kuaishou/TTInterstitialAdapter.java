/*
 * Drives one full-screen interstitial through the mediation SDK for the ad framework.
 * startRequestAd parses the "appid,pid" config, initializes the SDK if needed, and then either
 * loads at once or registers configCallback so loadAd runs once the SDK config arrives. Load
 * callbacks keep isLoadSuccess current and report success only after the video is cached. isLoaded
 * and startShowAd both require that flag plus a ready ad. interstitialListener forwards show,
 * click, close and error events to the base notify methods, and onFinishClearCache unregisters the
 * config callback and destroys the ad.
 */
package com.jh.adapters.kuaishou;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAd;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdListener;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull;
import com.weltaria.common.utils.TypeUtil;

import ad.core.config.AdBase;
import ad.core.config.AdConfig2;
import ad.core.listener.AdCallback;
import ads.sdk.util.LogUtil;

public class TTInterstitialAdapter extends BaseAdapter {

    public static final int ADPLAT_ID = 803;//当前adapter的id
    /**
     * Rebuilt from the configured platform id on every log call, so this initial value applies
     * only until the first log.
     */
    private String TAG = ADPLAT_ID+"------TTJH Full Inters ";
    private GMInterstitialFullAd mInterstitialAd;
    private long mTime;
    /**
     * Set to true only in onInterstitialFullCached; reset when a load starts, when a load fails
     * and when the cache is cleared.
     */
    private boolean isLoadSuccess = false;
    /**
     * Parsed by startRequestAd and read later by loadAd, which may run from the config callback
     * after startRequestAd has returned.
     */
    private String appid;
    private String pid;

    public TTInterstitialAdapter(Context context, AdConfig2 adConfig2, AdBase base, AdCallback listener) {
        super(context, adConfig2, base,listener);
    }

    private void log(String msg) {
        TAG = adPlatConfig.platId+"------TTJH Full Inters ";
        LogUtil.LogDByDebug(TAG + msg);
    }

    @Override
    public boolean startRequestAd() {
        log("广告开始 adPlatConfig.platId : " + adPlatConfig.platId);
        // adIdVals must hold at least two comma-separated values, app id first and placement id
        // second; "a,b" gives appid a and pid b, while "a" or "a," yields one element and returns
        // false.
        String[] vals = adPlatConfig.adIdVals.split(",");
        if (vals.length < 2) {
            return false;
        }
        appid = vals[0];
        pid = vals[1];

        log("appid : " + appid);
        log("pid : " + pid);
        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(pid)) {
            return false;
        }

        // The shared manager initializes the SDK only when it reports it is not yet initialized;
        // later requests skip this.
        if (!SdkInitManager2.getInstance().isSdkInit()) {
            SdkInitManager2.getInstance().initSDK(ctx, appid);
        }

        //config已加载则直接加载广告
        if (GMMediationAdSdk.configLoadSuccess()) {
            loadAd();
        } else {
            log("load ad 当前config配置不存在，正在请求config配置....");
            //设置等待sdk配置完成后回调
            GMMediationAdSdk.registerConfigCallback(configCallback);
        }
        // True means the request was started, not that an ad loaded; the outcome arrives later
        // through notifyRequestAdSuccess or notifyRequestAdFail.
        return true;
    }

    @Override
    public boolean reLoadByConfigChang() {
        return true;
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        finish();
    }

    @Override
    public void onFinishClearCache() {
        // Clearing the flag makes isLoaded and the show path reject the ad regardless of what
        // destroy leaves behind.
        isLoadSuccess = false;
        //移除config回调
        GMMediationAdSdk.unregisterConfigCallback(configCallback);
        if (mInterstitialAd != null) {
            mInterstitialAd.destroy();
        }
    }

    @Override
    public boolean isLoaded() {
        if (mInterstitialAd != null && mInterstitialAd.isReady() && isLoadSuccess) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void startShowAd() {
        log(" startShowAd");
        // ctx is cast to Activity here and throughout, so the adapter needs an Activity context.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Rechecked on the UI thread because the ad may be cleared between posting this
                // runnable and running it.
                if(mInterstitialAd != null && mInterstitialAd.isReady() && isLoadSuccess){
                    // The listener is attached just before showing, so show, click and close
                    // events reach the framework.
                    mInterstitialAd.setAdInterstitialFullListener(interstitialListener);
                    mInterstitialAd.showAd((Activity)ctx);
                }
            }
        });
    }

    /**
     * config加载完成后的回调，在其中加载广告
     */
    GMSettingConfigCallback configCallback = new GMSettingConfigCallback() {
        @Override
        public void configLoad() {
            log("load ad 在config 回调中加载广告 ");
            loadAd();
        }
    };

    /**
     * Builds the request slot from fixed values: a 600x600 image size, half volume, a reward
     * amount of 1 and orientation 1.
     */
    private GMAdSlotInterstitialFull getAdSlot() {
        return new GMAdSlotInterstitialFull.Builder()
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
                .setImageAdSize(600, 600)
                .setVolume(0.5f)
                .setUserID("user123") //用户id
                .setRewardName("金币") //奖励的名称
                .setRewardAmount(1)  //奖励的数量
                .setOrientation(1) //广告图片方向
                .build();
    }

    /**
     * Called directly from startRequestAd or from configCallback; each call replaces
     * mInterstitialAd with a new instance for pid and restarts the timing kept in mTime.
     */
    private void loadAd() {
        //开始加载全屏视频广告
        isLoadSuccess = false;
        mTime = System.currentTimeMillis();
        //创建插屏全屏广告
        mInterstitialAd = new GMInterstitialFullAd((Activity) ctx, pid);
        //请求广告
        mInterstitialAd.loadAd(getAdSlot(),
                new GMInterstitialFullAdLoadCallback() {
                    @Override
                    public void onInterstitialFullLoadFail(AdError adError) {
                        //加载全屏视频失败
                        if (ctx == null || ((Activity) ctx).isFinishing()) {
                            return;
                        }

                        isLoadSuccess = false;
                        // For example, code 1 with message x is reported as "paramInt : 1
                        // paramString : x".
                        String msg = "paramInt : " + adError.code + " paramString : " + adError.message;
                        log(" 请求失败 msg : " + msg);
                        notifyRequestAdFail(msg);
                    }

                    @Override
                    public void onInterstitialFullAdLoad() {
                        //插全屏视频数据加载成功的回调，仅记录耗时
                        log(" onInterstitialFullAdLoad : " + (System.currentTimeMillis() - mTime));
                    }

                    @Override
                    public void onInterstitialFullCached() {
                        //视频缓存完成，视为请求成功
                        log(" onInterstitialFullCached 请求成功 : "
                                + (System.currentTimeMillis() - mTime));
                        // Success is reported at cache time rather than in
                        // onInterstitialFullAdLoad, so isLoaded turns true only once the video can
                        // play.
                        isLoadSuccess = true;
                        notifyRequestAdSuccess();
                    }

                });
    }

    /**
     * Forwards playback events to the framework; the callbacks that only log change no state.
     */
    GMInterstitialFullAdListener interstitialListener = new GMInterstitialFullAdListener() {
        @Override
        public void onInterstitialFullShow() {
            log(" 展示广告");
            String ecpmstr = null;
            // Divides the shown ad's pre-eCPM by 100, so a value that converts to 250 is passed on
            // as 2.5; with no eCPM available, notifyShowAd receives null.
            if (mInterstitialAd != null && mInterstitialAd.getShowEcpm() != null) {
                String ecpm = mInterstitialAd.getShowEcpm().getPreEcpm();
                double ecpmdouble = TypeUtil.ObjectToDouble(ecpm) / 100.0;
                ecpmstr = TypeUtil.ObjectToString(ecpmdouble);
            }
            notifyShowAd(ecpmstr);
        }

        @Override
        public void onInterstitialFullClick() {
            log(" 点击广告");
            notifyClickAd();
        }

        @Override
        public void onInterstitialFullClosed() {
            log(" 关闭广告");
            notifyCloseAd();
        }

        @Override
        public void onAdOpened() {
            log(" onAdOpened");
        }

        @Override
        public void onAdLeftApplication() {
            log(" onAdLeftApplication");
        }

        @Override
        public void onVideoComplete() {
            log(" onVideoComplete");
        }

        @Override
        public void onVideoError() {
            log(" onVideoError");
            // A video error reports the error and then a close, so the framework treats the show
            // as ended; a show failure does the same.
            notifyShowAdError(0, "onVideoError");
            notifyCloseAd();
        }

        @Override
        public void onSkippedVideo() {
            log(" onSkippedVideo");
        }

        @Override
        public void onInterstitialFullShowFail(@NonNull AdError adError) {
            log(" onInterstitialShowFail");
            notifyShowAdError(0, "onInterstitialShowFail");
            notifyCloseAd();
        }

        @Override
        public void onRewardVerify(@NonNull RewardItem rewardItem) {
            log(" onRewardVerify");
        }
    };
}
