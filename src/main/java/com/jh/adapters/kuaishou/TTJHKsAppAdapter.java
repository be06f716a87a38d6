/*
 * Initializes the Kuaishou SDK for the mediation layer with the app id from the init config, then
 * reports init success at once. getNetworkSdkVersion reads the version from KsAdSDK, and the
 * adapter version is a fixed string.
 */
package com.jh.adapters.kuaishou;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomInitConfig;
import com.bytedance.msdk.api.v2.ad.custom.init.GMCustomAdapterConfiguration;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsCustomController;
import com.kwad.sdk.api.SdkConfig;
import com.weltaria.common.utils.DevicesUtils;

import ads.sdk.util.LogUtil;

import java.util.Map;

public class TTJHKsAppAdapter extends GMCustomAdapterConfiguration {
   /**
    * Cached OAID; an empty value means it has not been fetched yet.
    */
   private  String oaid = "";

    @Override
    public String getAdapterSdkVersion() {
        return "1.0.0";
    }

    @Override
    public String getNetworkSdkVersion() {
        return KsAdSDK.getSDKVersion();
    }

    @Override
    public void initializeADN(Context context, GMCustomInitConfig gmCustomInitConfig, Map<String, Object> map) {
        log(" 初始化"+gmCustomInitConfig.getAppId());
        KsAdSDK.init(context, new SdkConfig.Builder()
                .appId(gmCustomInitConfig.getAppId())
                .showNotification(true)
                .debug(false)
                .customController(new KsCustomController() {
                    @Override
                    public boolean canUseOaid() {
                        // Returns false for canUseOaid; the OAID value is supplied through getOaid
                        // below.
                        return false;
                    }

                    @Override
                    public String getOaid() {
                        // The OAID is fetched from DevicesUtils on the first call and cached; if
                        // the fetch yields an empty string, it is fetched again on the next call.
                        if(TextUtils.isEmpty(oaid)){
                            oaid = DevicesUtils.getOAID();
                        }
                        return oaid;
                    }
                })
                .build());
        // Success is reported as soon as KsAdSDK.init returns, without checking any result.
        callInitSuccess();
    }

    private void  log(String msg){
        LogUtil.LogDByDebug("------KS Custom App"+msg);
    }
}
