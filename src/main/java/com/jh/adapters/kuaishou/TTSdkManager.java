package com.jh.adapters.kuaishou;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import ad.core.config.AdBase;
import ad.core.config.AdzConfig;
import ads.sdk.core.AdsCoreManager;
import lib.ads.manager.AdManager;

/**
 * The TT network's SDK manager: starts the TT SDK with the app id of the TT rows of the ads
 * settings; AdManagerHolder starts it again once the permission flow ends.
 */
public class TTSdkManager implements AdManager {

    private String appId;

    @Override
    public void initApplication(Application application) {
        for (AdzConfig config : AdsCoreManager.getInstance().getAdsConfig().values()) {
            for (AdBase row : config.adPlatDistribConfigs) {
                boolean isTT = row.platId == TTNativeInterstitialAdapter.ADPLAT_ID || row.platId == TtNativeInters.ADPLAT_ID
                        || row.platId == TTSplashAdapter.ADPLAT_ID;
                if (isTT && appId == null && !TextUtils.isEmpty(row.adIdVals)) {
                    appId = row.adIdVals.split(",")[0];
                }
            }
        }
    }

    @Override
    public void initSDK(Context context) {
        if (TextUtils.isEmpty(appId)) {
            return;
        }
        AdManagerHolder.getInstance().initSDK(context, appId);
    }
}
