/*
 * Receives the callbacks of one template (express) native ad request and turns each returned ad
 * view into a GdtExpressNativeAd for the mediation adapter. onADLoaded wraps every view, prices it
 * when the adapter bids, records it in a view-to-wrapper map and reports the whole list in one
 * callLoadSuccess. Later click, exposure, render and close callbacks look the view up in that map
 * and forward the event to its wrapper. onNoAD reports a load failure instead. Closing a view
 * destroys its wrapper and drops its map entry, so events after close are ignored.
 */
package com.jh.adapters.kuaishou;

import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdError;
import com.bytedance.msdk.api.v2.ad.custom.nativeAd.GMCustomBaseNativeAd;
import com.weltaria.common.UserApp;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ExpressAdListener implements NativeExpressAD.NativeExpressADListener {
    final LoadRunnable loadRunnable;

    ExpressAdListener(LoadRunnable loadRunnable) {
        this.loadRunnable = loadRunnable;
        mListenerMap = new HashMap<>();
    }


    /**
     * Keyed by the SDK's view object; events for views not added by onADLoaded, or already closed,
     * find null and are skipped.
     */
    private Map<NativeExpressADView, GdtExpressNativeAd> mListenerMap;

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {
        loadRunnable.adapter.log("onADClicked");
        GdtExpressNativeAd customAd = mListenerMap.get(nativeExpressADView);
        if (customAd != null) {
            customAd.callNativeAdClick();
        }
    }

    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {
        loadRunnable.adapter.log("onADClosed");
        GdtExpressNativeAd customAd = mListenerMap.get(nativeExpressADView);
        if (customAd != null) {
            customAd.onDestroy();
        }
        // Removing the entry after destroy keeps closed views out of the map; a second close finds
        // nothing and does nothing.
        mListenerMap.remove(nativeExpressADView);
    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {
        loadRunnable.adapter.log("onADExposure");
        GdtExpressNativeAd customAd = mListenerMap.get(nativeExpressADView);
        if (customAd != null) {
            customAd.callNativeAdShow();
        }
    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
        loadRunnable.adapter.log("onADLeftApplication");
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        List<GMCustomBaseNativeAd> adList = new ArrayList<>();
        GdtExpressNativeAd tempAd;
        for (NativeExpressADView nativeAdView : list) {
            tempAd = new GdtExpressNativeAd(nativeAdView, loadRunnable.slot);
            if(loadRunnable.adapter.isBidding()){
                double price = nativeAdView.getECPM();
                // A negative eCPM is clamped to 0 so the bid price is never negative, e.g. -1
                // becomes 0.
                if (price<0){
                    price=0;
                }
                // Debug or log-enabled builds override the price with 9999, whatever the SDK
                // returned.
                if(UserApp.isDebugVersion() || UserApp.isShowLog()){
                    price = 9999;
                }
                loadRunnable.adapter.log("ecpm:"+price);
                tempAd.setBiddingPrice(price);
            }
            // The wrapper is registered before callLoadSuccess so that the render and exposure
            // callbacks that follow can find it.
            mListenerMap.put(nativeAdView, tempAd);
            adList.add(tempAd);
        }
        loadRunnable.adapter.callLoadSuccess(adList);
    }

    @Override
    public void onNoAD(AdError error) {
        if (error != null) {
            loadRunnable.adapter.log("onNoAD errorCode = " + error.getErrorCode() + " errorMessage = " + error.getErrorMsg());
            loadRunnable.adapter.callLoadFail(new GMCustomAdError(error.getErrorCode(), error.getErrorMsg()));
        } else {
            // A null error still reports a failure, with the fixed code 10001 and message "no ad".
            loadRunnable.adapter.callLoadFail(new GMCustomAdError(10001, "no ad"));
        }
    }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {
        loadRunnable.adapter.log("onRenderFail");
        GdtExpressNativeAd customAd = mListenerMap.get(nativeExpressADView);
        if (customAd != null) {
            customAd.callNativeRenderFail(nativeExpressADView, "render fail", 1004);
        }
    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
        loadRunnable.adapter.log("onRenderSuccess");
        GdtExpressNativeAd customAd = mListenerMap.get(nativeExpressADView);
        if (customAd != null) {
            customAd.callNativeRenderSuccess(-1.0F, -2.0F);
        }
    }
}
