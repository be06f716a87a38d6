// Stand-in for the KS (kwad) ad SDK's ad loader, written for this project from how its code calls it.
package com.kwad.sdk.api;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

import sdkstub.StubAds;

/**
 * Every load answers on the main thread: no-fill once per StubAds.failNextLoad("ks"), else one ad
 * copied from the setting StubAds.ad("ks") as it is when the answer is made.
 */
public class KsLoadManager {

    static final String NETWORK = "ks";
    private static final int NO_FILL = 40003;
    private static final String NO_FILL_MSG = "no ad fill";

    private final Handler mMain = new Handler(Looper.getMainLooper());

    KsLoadManager() {
    }

    public void loadNativeAd(KsScene scene, NativeAdListener listener) {
        answer(listener, (code, msg) -> listener.onError(code, msg), () -> {
            List<KsNativeAd> ads = new ArrayList<>();
            // Gives exactly getAdNum() ads, at least one, all copies of one setting; the real SDK
            // may return fewer ads than asked, each different.
            for (int i = 0; i < Math.max(1, scene.getAdNum()); i++) {
                ads.add(new KsNativeAd(StubAds.ad(NETWORK), posId(scene)));
            }
            listener.onNativeAdLoad(ads);
        });
    }

    public void loadFullScreenVideoAd(KsScene scene, FullScreenVideoAdListener listener) {
        answer(listener, (code, msg) -> listener.onError(code, msg), () -> {
            List<KsFullScreenVideoAd> ads = one(new KsFullScreenVideoAd(StubAds.ad(NETWORK)));
            listener.onFullScreenVideoResult(ads);
            listener.onFullScreenVideoAdLoad(ads);
        });
    }

    public void loadInterstitialAd(KsScene scene, InterstitialAdListener listener) {
        answer(listener, (code, msg) -> listener.onError(code, msg), () -> {
            List<KsInterstitialAd> ads = one(new KsInterstitialAd(StubAds.ad(NETWORK)));
            listener.onRequestResult(ads.size());
            listener.onInterstitialAdLoad(ads);
        });
    }

    public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener) {
        answer(listener, (code, msg) -> listener.onError(code, msg), () -> {
            List<KsRewardVideoAd> ads = one(new KsRewardVideoAd(StubAds.ad(NETWORK)));
            listener.onRewardVideoResult(ads);
            listener.onRewardVideoAdLoad(ads);
        });
    }

    /**
     * On the main thread: nothing without a listener, no-fill once per failNextLoad, else the load.
     */
    private void answer(Object listener, BiConsumer<Integer, String> error, Runnable load) {
        mMain.post(() -> {
            if (listener == null) {
                return;
            }
            if (StubAds.takeFailure(NETWORK)) {
                error.accept(NO_FILL, NO_FILL_MSG);
                return;
            }
            load.run();
        });
    }

    private static <T> List<T> one(T ad) {
        List<T> list = new ArrayList<>();
        list.add(ad);
        return list;
    }

    private static long posId(KsScene scene) {
        return scene == null ? 0 : scene.getPosId();
    }

    public interface NativeAdListener {

        void onError(int code, String msg);

        void onNativeAdLoad(@Nullable List<KsNativeAd> adList);
    }

    public interface FullScreenVideoAdListener {

        void onError(int code, String msg);

        void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> adList);

        void onFullScreenVideoResult(@Nullable List<KsFullScreenVideoAd> adList);
    }

    public interface InterstitialAdListener {

        void onError(int code, String msg);

        void onInterstitialAdLoad(@Nullable List<KsInterstitialAd> adList);

        void onRequestResult(int adNumber);
    }

    public interface RewardVideoAdListener {

        void onError(int code, String msg);

        void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> adList);

        void onRewardVideoResult(@Nullable List<KsRewardVideoAd> adList);
    }
}
