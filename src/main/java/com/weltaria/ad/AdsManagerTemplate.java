/*
 * Defines the ad API the game calls, which a concrete subclass implements. Its constructor records
 * the instance as the static singleton. initAds stores the application context, and startRquestAds
 * stores the Activity context that the banner and interstitial shortcuts later pass on. Video
 * results reach the game through UserGameHelper, and many lifecycle hooks are empty defaults.
 */
package com.weltaria.ad;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.weltaria.game.UserGameHelper;

import java.util.List;

/**
 * The game-facing ad manager. The one manager in use (its subclass) is the instance getInstance
 * hands back.
 */
public abstract class AdsManagerTemplate extends AdsManagerTemplateBase {

    public enum ADSTYPE {
        BANNER, INSERT, VIDEO, SPLASH, NATIVE
    }

    public enum TrackType {
        TRACK_SHOW, TRACK_CLICK, TRACK_CLOSE
    }

    public interface AdsFeedCallback {
        void onRequestFeedAdSuccess(String code, List<FeedAdsInfo> list);

        void onRequestFeedAdFail(String msg, int code);
    }

    /**
     * The last subclass constructed overwrites this. getInstance returns null until one exists.
     */
    private static AdsManagerTemplate sInstance;

    /**
     * Armed when the game goes to the background, so the next return may show a "home" ad.
     */
    protected boolean willShowInterstital;
    /**
     * Set by whichever initAds overload runs; nothing here reads it.
     */
    protected Context mAppContext;
    /**
     * Null until startRquestAds runs. showInterstitial, showBanner and hiddenBanner pass it along
     * as-is, so those calls made earlier hand null to the subclass.
     */
    protected Context mActContext;

    protected AdsManagerTemplate() {
        sInstance = this;
    }

    public static AdsManagerTemplate getInstance() {
        return sInstance;
    }

    public void willShowInterstitial() {
        willShowInterstital = true;
    }

    /**
     * Shows the named interstitial; "home" uses the armed return and disarms it.
     */
    public void showInterstitial(String gameName) {
        // Only "home" clears the flag, and it clears it before showing. Other names leave any
        // armed state alone. The ad is shown whether or not the flag was set.
        if ("home".equals(gameName)) {
            willShowInterstital = false;
        }
        showInterstitalView(mActContext, gameName);
    }

    public void initAds(Context context) {
        // Stores the application context rather than the given one, so an Activity passed in is
        // not held.
        mAppContext = context.getApplicationContext();
    }

    public void initAds(Application application) {
        mAppContext = application;
    }

    /**
     * Does the same as initAds(Application) here; a subclass may override it.
     */
    public void initAdsInAllProcess(Application application) {
        mAppContext = application;
    }

    public void startRquestAds(Context context) {
        mActContext = context;
    }

    /**
     * Video state to the game: 0 off, 1 not ready, 2 loaded.
     */
    public void setVideoStatus(int status) {
        UserGameHelper.videoStatusCallback(status);
    }

    public void videoReward() {
        UserGameHelper.videoRewardCallback(true);
    }

    public void videoRewardFailed() {
        UserGameHelper.videoRewardCallback(false);
    }

    public abstract boolean interstitialIsShow();

    public abstract void requestInterstital(Context context);

    public abstract boolean isInterstitialReady();

    public abstract boolean isInterstitialReady(String gameName);

    public abstract void showInterstitalView(Context context, String gameName);

    protected abstract void showInterstitalView(Context context, String gameName, String interName);

    /**
     * Does nothing by default; subclasses that support video override it.
     */
    public void showVideo(Context context, int showtime) {
    }

    /**
     * gameName is dropped unless a subclass overrides this overload.
     */
    public void showVideo(Context context, int showtime, String gameName) {
        showVideo(context, showtime);
    }

    public abstract void reloadVideo();

    public abstract boolean isVideoReady(Context context);

    public abstract void trackVideo(int trackType);

    public abstract void trackVideo(int trackType, String gameName);

    public abstract void requestVideo(Context context);

    public abstract void initVideo(Context context);

    public void showBanner(int pos, boolean isHighMemorySDK) {
        showBannerView(mActContext, pos);
    }

    /**
     * topY and isHighMemorySDK are ignored; all three overloads reduce to showBannerView at pos.
     */
    public void showBanner(int pos, boolean isHighMemorySDK, int topY) {
        showBannerView(mActContext, pos);
    }

    /**
     * The key parameters are also ignored by default.
     */
    public void showBanner(int pos, String interstitalKey, String videoKey, String bannerKey, boolean isHighMemorySDK, int topY) {
        showBannerView(mActContext, pos);
    }

    protected abstract int getBannerHeight();

    public abstract void showBannerView(Context context, int pos);

    public abstract void hiddenBannerView(Context context);

    public void hiddenBanner() {
        hiddenBannerView(mActContext);
    }

    /**
     * This and the hooks below are empty defaults for subclasses to override.
     */
    public void trackFeedAds(TrackType track, int pos, View adView) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void StarActPause() {
    }

    public void StarActResume() {
    }

    public void onDestory() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
