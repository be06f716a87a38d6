/*
 * Loads native ads from a single platform. The first row of the native settings gives two ids in
 * adIdVals: the first goes to the SDK initializer, and the second is parsed as the scene id that
 * count ads are asked for. Each loaded ad is wrapped in a NativeAdInfo with the activity, and all
 * of them reach the callback in one list.
 */
package dau.group;

import android.app.Activity;

import androidx.annotation.Nullable;

import ad.core.config.AdzConfig;
import ads.sdk.listener.NativeAdsCallback;
import com.jh.adapters.kuaishou.NativeAdInfo;
import com.jh.adapters.kuaishou.SdkInitializer;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsScene;

import java.util.ArrayList;
import java.util.List;

/**
 * Native ads: KS native ads from the native settings' row, handed on as NativeAdInfo.
 */
public class DAUNativeController {

    private final AdzConfig mConfig;
    private final Activity mActivity;

    public DAUNativeController(AdzConfig config, Activity activity) {
        mConfig = config;
        mActivity = activity;
    }

    /**
     * Loads count ads; the callback gets them, or the failure text.
     */
    public void loadAds(int count, final NativeAdsCallback callback) {
        // Example: adIdVals "x,123" gives ids[0] "x" for the initializer and ids[1] 123 for the
        // scene. A row with one part, or no row at all, ends in a failure callback.
        String[] ids = mConfig.adPlatDistribConfigs.isEmpty() ? new String[0]
                : mConfig.adPlatDistribConfigs.get(0).adIdVals.split(",");
        if (ids.length < 2) {
            callback.onReceiveNativeAdFailed("no native platform");
            return;
        }
        SdkInitializer.getInstance().initSDK(mActivity, ids[0]);
        // A count below 1 is raised to 1, so at least one ad is asked for.
        KsAdSDK.getLoadManager().loadNativeAd(new KsScene.Builder(Long.parseLong(ids[1])).adNum(Math.max(1, count)).build(),
                new KsLoadManager.NativeAdListener() {
                    @Override
                    public void onError(int code, String msg) {
                        callback.onReceiveNativeAdFailed(msg);
                    }

                    @Override
                    public void onNativeAdLoad(@Nullable List<KsNativeAd> ads) {
                        List<NativeAdInfo> infos = new ArrayList<>();
                        // A null result still reaches the callback, as an empty list.
                        if (ads != null) {
                            for (KsNativeAd ad : ads) {
                                infos.add(new NativeAdInfo(mActivity, ad));
                            }
                        }
                        callback.onReceiveNativeAdSuccess(infos);
                    }
                });
    }
}
