/*
 * Supplies the ad core with this project's adapter classes and SDK managers. getAdapterClass
 * groups adapter classes into lists keyed by the AdsCoreManager type constants (interstitial,
 * splash and bidding). getManagerClass maps a short network key to a manager instance. Both build
 * new collections on every call.
 */
package com.weltaria.ad;

import com.jh.adapters.kuaishou.GdtNativeInters;
import com.jh.adapters.kuaishou.GdtNativeInterstitialAdapter;
import com.jh.adapters.kuaishou.KsNativeInterstitialAd;
import com.jh.adapters.kuaishou.KsNativeSplashAdapter;
import com.jh.adapters.kuaishou.TTSplashAdapter;
import com.jh.adapters.kuaishou.MtgNativeInterstitialAd;
import com.jh.adapters.kuaishou.TTInterstitialAdapter;
import com.jh.adapters.kuaishou.TTNativeInterstitialAdapter;
import com.jh.adapters.kuaishou.TTSdkManager;
import com.jh.adapters.kuaishou.TtNativeInters;
import com.valdarix.ad.manager.AdsClassLoaderManager;
import ks.bidding.adapter.KsBiddingAdapter;

import ads.sdk.core.AdsCoreManager;
import lib.ads.manager.AdManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * This project's network adapters by ad type, and the networks' SDK managers.
 */
public class AdsClassLoader implements AdsClassLoaderManager {

    @Override
    public HashMap<String, List<Class<?>>> getAdapterClass() {
        // A new map is built on each call, so callers can change it without touching later
        // results.
        HashMap<String, List<Class<?>>> adapters = new HashMap<>();
        List<Class<?>> inters = new ArrayList<>();
        // This class shares its simple name with the imported kuaishou GdtNativeInters, so it is
        // written fully qualified. Both classes end up in the list.
        inters.add(com.jh.adapters.GdtNativeInters.class);
        inters.add(GdtNativeInters.class);
        inters.add(GdtNativeInterstitialAdapter.class);
        inters.add(MtgNativeInterstitialAd.class);
        inters.add(TTInterstitialAdapter.class);
        inters.add(TTNativeInterstitialAdapter.class);
        inters.add(TtNativeInters.class);
        inters.add(KsNativeInterstitialAd.class);
        // The keys are AdsCoreManager's constants. Listing an adapter under a key its code does
        // not serve would put it in the wrong ad type.
        adapters.put(AdsCoreManager.INTERS, inters);
        List<Class<?>> splashes = new ArrayList<>();
        splashes.add(TTSplashAdapter.class);
        splashes.add(KsNativeSplashAdapter.class);
        adapters.put(AdsCoreManager.SPLASH, splashes);
        List<Class<?>> bidders = new ArrayList<>();
        // Bidding adapters go under their own BID key, apart from the interstitial and splash
        // lists.
        bidders.add(KsBiddingAdapter.class);
        adapters.put(AdsCoreManager.BID, bidders);
        return adapters;
    }

    @Override
    public HashMap<String, AdManager> getManagerClass() {
        HashMap<String, AdManager> managers = new HashMap<>();
        // The manager is keyed "tt". Each call creates a new TTSdkManager instead of reusing one.
        managers.put("tt", new TTSdkManager());
        return managers;
    }
}
