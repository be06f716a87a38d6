// Stand-in for the GroMore mediation (msdk) SDK's loading of custom network adapters, written for this project from how its code calls it.
package com.bytedance.msdk.api.v2;

import android.content.Context;
import android.util.Log;

import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdError;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomInitConfig;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.ad.custom.init.GMCustomAdapterConfiguration;
import com.bytedance.msdk.api.v2.ad.custom.nativeAd.GMCustomBaseNativeAd;
import com.bytedance.msdk.api.v2.ad.custom.nativeAd.GMCustomNativeAdapter;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;

import java.util.HashMap;
import java.util.List;

/**
 * The mediation's side of a custom network: it builds the app's adapter classes by name (no-arg
 * constructor) from its configuration, here the public static fields, which a test may change.
 */
public class GMCustomAdapterHost {

    private static final String TAG = "StubGMCustomHost";

    public static String configurationClass = "com.jh.adapters.kuaishou.TTJHKsAppAdapter";
    public static String initAppId = "90001009";
    public static String nativeAdapterClass = "com.jh.adapters.kuaishou.TTJHGdtCustomerNativeAdapter";
    public static String nativeSlotId = "7020009001";
    public static int biddingType = 1;
    public static int slotWidth = 0;

    private GMCustomAdapterHost() {
    }

    /**
     * Builds the configuration class, calls initializeADN with initAppId and an empty map, and
     * returns it; isInitSuccess() tells whether it reported callInitSuccess. A class that cannot
     * be built throws IllegalStateException.
     */
    public static GMCustomAdapterConfiguration init(Context context) {
        GMCustomAdapterConfiguration configuration;
        try {
            configuration = (GMCustomAdapterConfiguration) Class.forName(configurationClass)
                    .getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | ClassCastException | LinkageError e) {
            throw new IllegalStateException("configuration class: " + e, e);
        }
        Log.d(TAG, "init " + configurationClass + " appId=" + initAppId);
        configuration.initializeADN(context, new GMCustomInitConfig(initAppId), new HashMap<>());
        return configuration;
    }

    /**
     * Builds the native adapter class and loads one slot (nativeSlotId, slotWidth, default GDT
     * options) as self-render (express false) or express (true). The listener hears the end on
     * the main thread, or at once when the class cannot be built. For an express load the host,
     * as the app would, calls render() on each ad right after passing on the success.
     */
    public static void loadNative(Context context, boolean express, GMCustomLoadListener listener) {
        GMCustomNativeAdapter adapter;
        try {
            adapter = (GMCustomNativeAdapter) Class.forName(nativeAdapterClass)
                    .getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | ClassCastException | LinkageError e) {
            Log.w(TAG, "native adapter " + nativeAdapterClass + " failed: " + e);
            if (listener != null) {
                listener.onLoadFail(new GMCustomAdError(-1, "adapter class: " + e));
            }
            return;
        }
        adapter.setLoadSetting(biddingType, express);
        adapter.setLoadListener(new GMCustomLoadListener() {
            @Override
            public void onLoadSuccess(List<? extends GMCustomBaseNativeAd> ads) {
                if (listener != null) {
                    listener.onLoadSuccess(ads);
                }
                if (express) {
                    for (GMCustomBaseNativeAd ad : ads) {
                        ad.render();
                    }
                }
            }

            @Override
            public void onLoadFail(GMCustomAdError error) {
                if (listener != null) {
                    listener.onLoadFail(error);
                }
            }
        });
        Log.d(TAG, "loadNative " + nativeAdapterClass + " slot=" + nativeSlotId + " express=" + express);
        adapter.load(context, new GMAdSlotNative(slotWidth, GMAdOptionUtil.getGMAdSlotGDTOption().build()),
                new GMCustomServiceConfig(nativeSlotId));
    }
}
