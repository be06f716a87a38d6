package ads.sdk.core;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.ViewGroup;

import ad.core.config.AdConfig2;
import ads.sdk.listener.AdSdkManager;
import ads.sdk.listener.BannerAdsListener;
import ads.sdk.listener.IntersAdsListener;
import ads.sdk.listener.NativeAdEventListener;
import ads.sdk.listener.NativeAdsCallback;
import ads.sdk.listener.SplashAdsListener;
import ads.sdk.util.LogUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.weltaria.common.UserApp;
import dau.group.DAUGroupController;
import dau.group.DAUIntersController;
import lib.ads.manager.AdManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 广告核心：广告设置、各网络的适配器类与管理器，每种广告一个控制器
 */
public class AdsCoreManager {

    /**
     * The ads settings (per ad type: timeouts and platform rows), shipped in assets.
     */
    public static final String ADS_CONFIG_FILE = "ads_config.json";
    public static final String INTERS = "inters";

    private static final String HOME_NAME = "home";
    private static final String TIME_NAME = "time";
    private static final String GAME_TIME_INTERS_TYPE = "1";

    private static AdsCoreManager instance;

    /**
     * The timed interstitial's manager; null: there is none.
     */
    public Object fixIntersManger;

    private Application mApplication;
    private Context mContext;
    private HashMap<String, AdManager> mManagers = new HashMap<>();
    private HashMap<String, List<Class<?>>> mAdapterClasses = new HashMap<>();
    private Map<String, AdConfig2> mAdsConfig = new HashMap<>();
    private DAUIntersController mIntersController;
    private long mIntersShowTime;

    public static synchronized AdsCoreManager getInstance() {
        if (instance == null) {
            instance = new AdsCoreManager();
        }
        return instance;
    }

    private void log(String msg) {
        LogUtil.LogDByDebug("AdsCoreManager " + msg);
    }

    public void initAds(Context context) {
        mContext = context;
    }

    public void initManagerClass(HashMap<String, AdManager> managers) {
        mManagers = managers == null ? new HashMap<String, AdManager>() : managers;
    }

    public void initAdapterClass(HashMap<String, List<Class<?>>> adapterClasses) {
        mAdapterClasses = adapterClasses == null ? new HashMap<String, List<Class<?>>>() : adapterClasses;
    }

    public void initApplication(Application application) {
        mApplication = application;
        Map<String, AdConfig2> config = new Gson().fromJson(UserApp.readAsset(application, ADS_CONFIG_FILE),
                new TypeToken<Map<String, AdConfig2>>() { }.getType());
        mAdsConfig = config == null ? new HashMap<String, AdConfig2>() : config;
        log("initApplication ad types : " + mAdsConfig.keySet());
        for (AdManager manager : mManagers.values()) {
            manager.initApplication(application);
        }
    }

    public void startRquestAds(Context context) {
        mContext = context;
        for (AdManager manager : mManagers.values()) {
            manager.initSDK(context);
        }
    }

    // ---------------- interstitial ----------------

    /**
     * Builds the interstitial waterfall from the "inters" settings and starts its first load.
     */
    public void initInterstitial(Context context, IntersAdsListener listener) {
        AdConfig2 config = mAdsConfig.get(INTERS);
        if (config == null || mIntersController != null) {
            log("initInterstitial no settings or already done");
            return;
        }
        mIntersController = new DAUIntersController(config, mAdapterClasses.get(INTERS), listener);
        mIntersController.init(context);
        mIntersController.load();
    }

    public void loadInterstitial() {
        if (mIntersController != null) {
            mIntersController.load();
        }
    }

    public boolean isInterstitialReady(String gameName, String type) {
        return mIntersController != null && mIntersController.isLoaded();
    }

    /**
     * A game interstitial may show once the settings' interval has passed since the last one;
     * home, timed and game-time interstitials come with their own part.
     */
    public boolean canShowIntertitial(Context context, String gameName, String type) {
        if (mIntersController == null || HOME_NAME.equals(gameName) || TIME_NAME.equals(gameName)
                || GAME_TIME_INTERS_TYPE.equals(type)) {
            return false;
        }
        return System.currentTimeMillis() - mIntersShowTime >= mAdsConfig.get(INTERS).intervalTime * 1000;
    }

    public void showInterstitial(String gameName) {
        if (mIntersController == null) {
            return;
        }
        mIntersController.show(new DAUGroupController.AdShowListener() {
            @Override
            public void onAdSuccessShow() {
                log("showInterstitial shown : " + gameName);
            }

            @Override
            public void onAdFailedToShow(String msg) {
                log("showInterstitial failed : " + gameName + " " + msg);
            }
        });
    }

    /**
     * Called at show and at close: the interval starts again.
     */
    public void setIntersClose(String gameName, String type) {
        mIntersShowTime = System.currentTimeMillis();
    }

    public void showFixInterstitial(String gameName) {
        log("showFixInterstitial: no timed interstitial");
    }

    public void showGameTimeInterstitial(String gameName) {
        log("showGameTimeInterstitial: no game-time interstitial");
    }

    public void showHomeInterstitial(String gameName) {
        log("showHomeInterstitial: no home interstitial");
    }

    /**
     * The timed interstitial's period in seconds; 0: none.
     */
    public int getTimeInterSpaceTime(Context context, String gameName) {
        return 0;
    }

    // ---------------- splash ----------------

    public boolean canShowSplash(String gameName) {
        return false;
    }

    public boolean hasHotSplash() {
        return false;
    }

    public void showSplash(ViewGroup viewGroup, Context context, SplashAdsListener listener) {
        listener.onReceiveAdFailed("no splash");
    }

    public void showHotSplash(Context context, SplashAdsListener listener) {
        listener.onReceiveAdFailed("no hot splash");
    }

    public void showHomeAds(Context context, SplashAdsListener listener) {
        listener.onReceiveAdFailed("no home ad");
    }

    public void removeSplash(Context context) {
    }

    public void removeHotSplash(Context context) {
    }

    // ---------------- banner ----------------

    public void initBanner(Context context, BannerAdsListener listener) {
        log("initBanner: no banner");
    }

    public boolean canShowBanner() {
        return false;
    }

    public void showBanner(int pos, boolean isHighMemorySDK, int topY) {
    }

    public void hiddenBanner() {
    }

    public int getBannerHeight() {
        return 0;
    }

    // ---------------- video ----------------

    public void initVideo(Context context, AdSdkManager listener) {
        log("initVideo: no video");
    }

    public void loadVideo() {
    }

    public boolean canShowVideo(Context context) {
        return false;
    }

    public boolean isVideoReady() {
        return false;
    }

    public void showVideo() {
    }

    public void showVideo(String gameName) {
    }

    public void setVideoClose() {
    }

    public void setVideoRequest() {
    }

    public void setVideoRequest(String gameName) {
    }

    public void setVideoBack() {
    }

    public void setVideoBack(String gameName) {
    }

    public void setVideoClick() {
    }

    public void setVideoClick(String gameName) {
    }

    // ---------------- native ----------------

    public boolean canShowNative(Context context) {
        return false;
    }

    public void requestNativeAds(String key, int primitive, Context context, NativeAdsCallback callback) {
        callback.onReceiveNativeAdFailed("no native ad");
    }

    public void requestFeedNativeAds(String key, Context context, NativeAdEventListener listener) {
        listener.onReceiveNativeAdFailed("no feed native ad");
    }

    public void showFeedNative(int pos) {
    }

    public void removeFeedNative() {
    }

    public boolean isFeedNativeReady() {
        return false;
    }

    public void setNativeClose() {
    }

    // ---------------- lifecycle ----------------

    public void resume(Context context) {
        if (mIntersController != null) {
            mIntersController.resume();
        }
    }

    public void pause(Context context) {
        if (mIntersController != null) {
            mIntersController.pause();
        }
    }

    public void onConfigurationChanged(Context context, Configuration config) {
    }

    public void onDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mIntersController != null) {
            mIntersController.onActivityResult(requestCode, resultCode, data);
        }
    }

    public boolean onBackPressed() {
        if (mIntersController != null) {
            mIntersController.onBackPressed();
        }
        return false;
    }

    public void StarActPause() {
    }

    public void StarActResume() {
    }
}
