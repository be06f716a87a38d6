/*
 * A singleton ad hub. It reads the per-type ad settings from an asset JSON, keeps the network
 * managers and adapter class lists it is handed, and builds one group controller per ad type on
 * demand. Order matters: initManagerClass comes before initApplication, which reads the settings
 * and passes the Application to each manager; startRquestAds then sets the context and inits each
 * SDK. initInterstitial, initBanner and initVideo return early without their type's settings, or
 * once built. The banner, hot splash and big feed ad are drawn in views added to the current
 * Activity, and lifecycle calls fan out to every built controller.
 */
package ads.sdk.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import ad.core.config.AdConfig2;
import ad.core.config.AdzConfig;
import ads.sdk.listener.AdSdkManager;
import ads.sdk.listener.BannerAdsListener;
import ads.sdk.listener.IntersAdsListener;
import ads.sdk.listener.NativeAdEventListener;
import ads.sdk.listener.NativeAdsCallback;
import ads.sdk.listener.SplashAdsListener;
import ads.sdk.util.LogUtil;
import android.graphics.Bitmap;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.ads.feed.FeedNativeAdsView;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.ImageRequest;
import com.google.gson.Gson;
import com.jh.adapters.kuaishou.NativeAdInfo;
import com.weltaria.ad.FeedAdsType;
import com.weltaria.common.ct.CtUrlHelper;
import com.google.gson.reflect.TypeToken;
import com.weltaria.common.UserApp;
import dau.group.DAUBannerController;
import dau.group.DAUGroupController;
import dau.group.DAUIntersController;
import dau.group.DAUNativeController;
import dau.group.DAUSplashController;
import dau.group.DAUVideoController;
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
    /**
     * Keys of both the settings map and the adapter class map.
     */
    public static final String INTERS = "inters";
    public static final String BANNER = "banner";
    public static final String VIDEO = "video";
    public static final String SPLASH = "splash";
    public static final String NATIVE = "native";

    /**
     * The bidding adapters' classes, under this key of the adapter classes.
     */
    public static final String BID = "bid";

    /**
     * Created lazily, under the class lock, by getInstance.
     */
    private static AdsCoreManager instance;

    /**
     * The timed interstitial's manager; null: there is none.
     */
    public Object fixIntersManger;

    private Application mApplication;
    private Context mContext;
    /**
     * These maps start empty, so lookups made before init return null instead of throwing.
     */
    private HashMap<String, AdManager> mManagers = new HashMap<>();
    private HashMap<String, List<Class<?>>> mAdapterClasses = new HashMap<>();
    private Map<String, AdzConfig> mAdsConfig = new HashMap<>();
    private DAUIntersController mIntersController;
    private DAUBannerController mBannerController;
    private DAUVideoController mVideoController;
    private DAUSplashController mSplashController;
    /**
     * Kept apart from the cold splash, so each can be finished on its own.
     */
    private DAUSplashController mHotSplashController;
    private ViewGroup mHotSplashView;
    private DAUNativeController mNativeController;
    private String mBigFeedKey;
    private NativeAdEventListener mBigFeedListener;
    private NativeAdInfo mBigFeed;
    private FeedNativeAdsView mBigFeedView;
    /**
     * True once the big feed ad has been drawn; setNativeClose reloads only an ad that has been
     * used.
     */
    private boolean mBigFeedUsed;
    private FrameLayout mBannerView;
    /**
     * Time in ms of the last interstitial show or close. It starts at 0, so the first interval
     * check passes.
     */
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
        // A null map becomes an empty one, so the loops over the managers need no null check.
        mManagers = managers == null ? new HashMap<String, AdManager>() : managers;
    }

    public void initAdapterClass(HashMap<String, List<Class<?>>> adapterClasses) {
        mAdapterClasses = adapterClasses == null ? new HashMap<String, List<Class<?>>>() : adapterClasses;
    }

    public void initApplication(Application application) {
        mApplication = application;
        // Gson maps each top-level JSON key, such as inters or splash, to an AdzConfig. A null
        // result becomes an empty map, so every ad type then reads as unset.
        Map<String, AdzConfig> config = new Gson().fromJson(UserApp.readAsset(application, ADS_CONFIG_FILE),
                new TypeToken<Map<String, AdzConfig>>() { }.getType());
        mAdsConfig = config == null ? new HashMap<String, AdzConfig>() : config;
        log("initApplication ad types : " + mAdsConfig.keySet());
        // Only managers already passed to initManagerClass receive the Application here.
        for (AdManager manager : mManagers.values()) {
            manager.initApplication(application);
        }
    }

    /**
     * The ads settings by ad type, as read at initApplication.
     */
    public Map<String, AdzConfig> getAdsConfig() {
        return mAdsConfig;
    }

    public void startRquestAds(Context context) {
        // The context stored here is the one the banner and native ads later check for an
        // Activity.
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
        AdzConfig config = mAdsConfig.get(INTERS);
        // Because of this early return, repeated calls keep the first controller and its listener.
        if (config == null || mIntersController != null) {
            log("initInterstitial no settings or already done");
            return;
        }
        // The interstitial gets both its own adapter classes and the bidding ones.
        mIntersController = new DAUIntersController(config, mAdapterClasses.get(INTERS), mAdapterClasses.get(BID), listener);
        mIntersController.init(context);
        mIntersController.load();
        // A positive fixShowTime marks this controller as the timed interstitial's manager;
        // otherwise fixIntersManger is left as it was.
        if (config.fixShowTime > 0) {
            fixIntersManger = mIntersController;
        }
    }

    public void loadInterstitial() {
        if (mIntersController != null) {
            mIntersController.load();
        }
    }

    public boolean isInterstitialReady(String gameName, String type) {
        // Ready means a controller exists and reports a loaded ad.
        return mIntersController != null && mIntersController.isLoaded();
    }

    /**
     * An interstitial may show once the settings' interval has passed since the last one.
     */
    public boolean canShowIntertitial(Context context, String gameName, String type) {
        if (mIntersController == null) {
            return false;
        }
        // intervalTime is in seconds and is scaled to ms. With 30 s and the last show 20 000 ms
        // ago, 20 000 >= 30 000 fails. The controller is built only when inters settings exist.
        return System.currentTimeMillis() - mIntersShowTime >= mAdsConfig.get(INTERS).intervalTime * 1000;
    }

    public void showInterstitial(String gameName) {
        if (mIntersController == null) {
            return;
        }
        // This show listener only logs the outcome, tagged with the game name.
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
        // Both the show and the close reset the clock, so the next interstitial waits intervalTime
        // from the later of the two.
        mIntersShowTime = System.currentTimeMillis();
    }

    // the timed, game-time and home interstitials are the interstitial waterfall's ads

    public void showFixInterstitial(String gameName) {
        showInterstitial(gameName);
    }

    public void showGameTimeInterstitial(String gameName) {
        showInterstitial(gameName);
    }

    public void showHomeInterstitial(String gameName) {
        showInterstitial(gameName);
    }

    /**
     * The timed interstitial's period in seconds, from the interstitial settings; 0: none.
     */
    public int getTimeInterSpaceTime(Context context, String gameName) {
        AdzConfig config = mAdsConfig.get(INTERS);
        // Without inters settings, the period is 0.
        return config == null ? 0 : config.fixShowTime;
    }

    // ---------------- splash ----------------

    public boolean canShowSplash(String gameName) {
        return mAdsConfig.get(SPLASH) != null && mAdapterClasses.get(SPLASH) != null;
    }

    public boolean hasHotSplash() {
        // A hot splash is available exactly when a cold one is.
        return canShowSplash("");
    }

    /**
     * The cold splash: the "splash" platforms, group by group, in the given view.
     */
    public void showSplash(ViewGroup viewGroup, Context context, SplashAdsListener listener) {
        // The listener is told of the failure rather than the call returning silently.
        if (!canShowSplash("")) {
            listener.onReceiveAdFailed("no splash");
            return;
        }
        // Any earlier cold or hot splash is finished first, so showing a cold splash also removes
        // a hot one.
        removeSplash(context);
        mSplashController = startSplash(viewGroup, context, listener);
    }

    /**
     * The hot splash, shown on the game's return in a full-screen view over its Activity.
     */
    public void showHotSplash(Context context, SplashAdsListener listener) {
        // An Activity is needed because the splash view is added to its content.
        if (!canShowSplash("") || !(context instanceof Activity)) {
            listener.onReceiveAdFailed("no hot splash");
            return;
        }
        removeHotSplash(context);
        // A full-screen RelativeLayout is placed over the Activity's content as the hot splash's
        // container.
        mHotSplashView = new RelativeLayout(context);
        ((Activity) context).addContentView(mHotSplashView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mHotSplashController = startSplash(mHotSplashView, context, listener);
    }

    private DAUSplashController startSplash(ViewGroup viewGroup, Context context, SplashAdsListener listener) {
        // Cold and hot splashes use the same settings and classes; each call builds a fresh
        // controller and starts loading it.
        DAUSplashController controller = new DAUSplashController(mAdsConfig.get(SPLASH), mAdapterClasses.get(SPLASH), viewGroup, listener);
        controller.init(context);
        controller.load();
        return controller;
    }

    /**
     * On the game's return, with both allowed: the hot splash.
     */
    public void showHomeAds(Context context, SplashAdsListener listener) {
        showHotSplash(context, listener);
    }

    public void removeSplash(Context context) {
        if (mSplashController != null) {
            mSplashController.finish();
            mSplashController = null;
        }
        // Removing the cold splash also ends any hot splash and its view.
        removeHotSplash(context);
    }

    public void removeHotSplash(Context context) {
        if (mHotSplashController != null) {
            mHotSplashController.finish();
            mHotSplashController = null;
        }
        // The view is detached from whatever parent it has, then dropped, so the next hot splash
        // builds a new one.
        if (mHotSplashView != null && mHotSplashView.getParent() != null) {
            ((ViewGroup) mHotSplashView.getParent()).removeView(mHotSplashView);
        }
        mHotSplashView = null;
    }

    // ---------------- banner ----------------

    /**
     * Builds the banner from the "banner" settings (its bid) and starts its first load.
     */
    public void initBanner(Context context, BannerAdsListener listener) {
        AdConfig2 config = mAdsConfig.get(BANNER);
        if (config == null || mBannerController != null) {
            log("initBanner no settings or already done");
            return;
        }
        // The banner is built from the bidding adapter classes only.
        mBannerController = new DAUBannerController(config, mAdapterClasses.get(BID), listener);
        mBannerController.init(context);
        mBannerController.load();
    }

    public boolean canShowBanner() {
        return mBannerController != null;
    }

    /**
     * The banner in a view at the bottom (pos 1) or top (topY from the top) of the game Activity.
     */
    public void showBanner(int pos, boolean isHighMemorySDK, int topY) {
        // Needs the stored context to be an Activity; that context was set by initAds or
        // startRquestAds.
        if (mBannerController == null || !(mContext instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) mContext;
        // The container is reused while the Activity stays the same and rebuilt for a new one, so
        // no view from an old Activity is added.
        if (mBannerView == null || mBannerView.getContext() != activity) {
            mBannerView = new FrameLayout(activity);
        }
        // pos 1 places it at the bottom with no margin. Any other pos places it at the top, pushed
        // down by topY pixels; e.g. showBanner(0, false, 120) puts it 120 px below the top.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, pos == 1 ? Gravity.BOTTOM : Gravity.TOP);
        params.topMargin = pos == 1 ? 0 : topY;
        // A view can have only one parent, so it is detached first; showing again moves the
        // container rather than throwing.
        if (mBannerView.getParent() != null) {
            ((ViewGroup) mBannerView.getParent()).removeView(mBannerView);
        }
        activity.addContentView(mBannerView, params);
        mBannerController.showBanner(mBannerView);
    }

    public void hiddenBanner() {
        if (mBannerController != null) {
            // The controller hides its banner and the container is detached but kept for reuse.
            mBannerController.hiddenBanner();
        }
        if (mBannerView != null && mBannerView.getParent() != null) {
            ((ViewGroup) mBannerView.getParent()).removeView(mBannerView);
        }
    }

    public int getBannerHeight() {
        // 0 before any container exists; otherwise its laid-out height, which is also 0 until
        // layout has run.
        return mBannerView == null ? 0 : mBannerView.getHeight();
    }

    // ---------------- video ----------------

    /**
     * Builds the rewarded video from the "video" settings (its bid) and starts its first load.
     */
    public void initVideo(Context context, AdSdkManager listener) {
        AdConfig2 config = mAdsConfig.get(VIDEO);
        if (config == null || mVideoController != null) {
            log("initVideo no settings or already done");
            return;
        }
        // Rewarded video uses the bidding adapter classes, with the AdSdkManager as its listener.
        mVideoController = new DAUVideoController(config, mAdapterClasses.get(BID), listener);
        mVideoController.init(context);
        mVideoController.load();
    }

    public void loadVideo() {
        if (mVideoController != null) {
            mVideoController.load();
        }
    }

    public boolean canShowVideo(Context context) {
        // Gives the same answer as isVideoReady.
        return isVideoReady();
    }

    public boolean isVideoReady() {
        return mVideoController != null && mVideoController.isLoaded();
    }

    public void showVideo() {
        // The no-argument forms pass an empty game name.
        showVideo("");
    }

    public void showVideo(final String gameName) {
        if (mVideoController == null) {
            return;
        }
        mVideoController.show(new DAUGroupController.AdShowListener() {
            @Override
            public void onAdSuccessShow() {
                log("showVideo shown : " + gameName);
            }

            @Override
            public void onAdFailedToShow(String msg) {
                log("showVideo failed : " + gameName + " " + msg);
            }
        });
    }

    public void setVideoClose() {
        log("video shown or closed");
    }

    public void setVideoRequest() {
        setVideoRequest("");
    }

    public void setVideoRequest(String gameName) {
        log("video request : " + gameName);
        // A request from the game starts a load on the video controller.
        loadVideo();
    }

    public void setVideoBack() {
        setVideoBack("");
    }

    public void setVideoBack(String gameName) {
        log("video back : " + gameName);
    }

    public void setVideoClick() {
        setVideoClick("");
    }

    public void setVideoClick(String gameName) {
        log("video click : " + gameName);
    }

    // ---------------- native ----------------

    public boolean canShowNative(Context context) {
        // Checks the stored mContext, not the context argument, for an Activity.
        return mAdsConfig.get(NATIVE) != null && mContext instanceof Activity;
    }

    private DAUNativeController nativeController() {
        if (mNativeController == null) {
            // Built once, on first use, with the Activity of that moment; canShowNative has
            // already checked that it is an Activity.
            mNativeController = new DAUNativeController(mAdsConfig.get(NATIVE), (Activity) mContext);
        }
        return mNativeController;
    }

    /**
     * Native ads the game draws itself: count of them.
     */
    public void requestNativeAds(String key, int count, Context context, NativeAdsCallback callback) {
        if (!canShowNative(context)) {
            callback.onReceiveNativeAdFailed("no native ad");
            return;
        }
        nativeController().loadAds(count, callback);
    }

    /**
     * The big feed ad (key "NATIVE_BIG"), loaded now and again after each show.
     */
    public void requestFeedNativeAds(String key, Context context, NativeAdEventListener listener) {
        // The key and listener are stored before the check, so setNativeClose can request again
        // with them.
        mBigFeedKey = key;
        mBigFeedListener = listener;
        if (!canShowNative(context)) {
            listener.onReceiveNativeAdFailed("no feed native ad");
            return;
        }
        nativeController().loadAds(1, new NativeAdsCallback() {
            @Override
            public void onReceiveNativeAdSuccess(List<NativeAdInfo> list) {
                // An empty list is reported through the same failure path as a load error.
                if (list.isEmpty()) {
                    onReceiveNativeAdFailed("no feed native ad");
                    return;
                }
                mBigFeed = list.get(0);
                // The game's listener receives the ad's events from here on.
                mBigFeed.setEventListener(mBigFeedListener);
                mBigFeedListener.onReceiveNativeAdSuccess((HashMap<String, Object>) mBigFeed.getContent());
            }

            @Override
            public void onReceiveNativeAdFailed(String error) {
                mBigFeedListener.onReceiveNativeAdFailed(error);
            }
        });
    }

    /**
     * The big feed ad over the bottom half of the game's screen; pos is its layout (0: button at
     * the bottom).
     */
    public void showFeedNative(int pos) {
        // Ready means an ad is loaded and no feed view is on screen.
        if (!isFeedNativeReady()) {
            return;
        }
        Activity activity = (Activity) mContext;
        // The content keys image, title, desc and button fill the views built below.
        HashMap<String, Object> content = (HashMap<String, Object>) mBigFeed.getContent();
        HashMap<String, Object> info = new HashMap<>();
        info.put("type", FeedAdsType.DATA_NATIVE);
        FrameLayout parent = new FrameLayout(activity);
        // The same frame is also passed to attachAdView at the end.
        info.put("parent_view", parent);
        ImageView media = new ImageView(activity);
        media.setScaleType(ImageView.ScaleType.FIT_XY);
        loadImage(String.valueOf(content.get("image")), media);
        info.put("media_view", media);
        TextView title = new TextView(activity);
        title.setText(String.valueOf(content.get("title")));
        info.put("title_view", title);
        TextView subtitle = new TextView(activity);
        subtitle.setText(String.valueOf(content.get("desc")));
        info.put("subtitle_view", subtitle);
        ImageView logo = new ImageView(activity);
        logo.setImageResource(CtUrlHelper.getIdByName("drawable", "ks_logo_gray"));
        info.put("logo_view", logo);
        info.put("active_view", new Button(activity));
        info.put("click_button_txt", String.valueOf(content.get("button")));
        // Marked used before drawing, so the reload in setNativeClose can happen once the view is
        // gone.
        mBigFeedUsed = true;
        mBigFeedView = new FeedNativeAdsView(activity, pos);
        mBigFeedView.addNativeView(info);
        // The close button only clears the view and tells the game; the reload waits for
        // setNativeClose.
        mBigFeedView.addCloseButton(new FeedNativeAdsView.CloseListener() {
            @Override
            public void onCloseListener() {
                mBigFeedView = null;
                mBigFeedListener.onNativeAdClose();
            }
        });
        mBigFeed.attachAdView(parent);
    }

    private void loadImage(String url, final ImageView view) {
        // Fetched through Volley; 0, 0 asks for no resize, decoded as RGB_565. The bitmap is set
        // when it arrives, and a failure only logs, leaving the image empty.
        VolleySingleton.getInstance(mContext).addToRequestQueue(new ImageRequest(url, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap bitmap) {
                view.setImageBitmap(bitmap);
            }
        }, 0, 0, ImageView.ScaleType.FIT_XY, Bitmap.Config.RGB_565, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                log("feed image failed : " + error);
            }
        }));
    }

    public void removeFeedNative() {
        if (mBigFeedView != null) {
            mBigFeedView.removeFeedNativeView();
            mBigFeedView = null;
            // Unlike the close button, removing the view here also triggers the reload.
            setNativeClose();
        }
    }

    public boolean isFeedNativeReady() {
        return mBigFeed != null && mBigFeedView == null;
    }

    /**
     * A shown native ad is done: a shown big feed ad is loaded again.
     */
    public void setNativeClose() {
        // Reloads only a used ad whose view is gone and whose listener is known. mBigFeedUsed is
        // cleared first, so a second call does not request twice.
        if (mBigFeedUsed && mBigFeedView == null && mBigFeedListener != null) {
            mBigFeedUsed = false;
            mBigFeed = null;
            requestFeedNativeAds(mBigFeedKey, mContext, mBigFeedListener);
        }
    }

    // ---------------- lifecycle ----------------

    private DAUGroupController[] controllers() {
        // Slots for controllers not built yet are null, and callers skip them; the native
        // controller is not in this list.
        return new DAUGroupController[]{mIntersController, mBannerController, mVideoController, mSplashController, mHotSplashController};
    }

    public void resume(Context context) {
        for (DAUGroupController controller : controllers()) {
            if (controller != null) {
                controller.resume();
            }
        }
    }

    public void pause(Context context) {
        for (DAUGroupController controller : controllers()) {
            if (controller != null) {
                controller.pause();
            }
        }
    }

    public void onConfigurationChanged(Context context, Configuration config) {
    }

    public void onDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (DAUGroupController controller : controllers()) {
            if (controller != null) {
                controller.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Every built controller hears the back press, and the result is false whatever they do.
     */
    public boolean onBackPressed() {
        for (DAUGroupController controller : controllers()) {
            if (controller != null) {
                controller.onBackPressed();
            }
        }
        return false;
    }

    public void StarActPause() {
    }

    public void StarActResume() {
    }
}
