/*
 * Receives the result of one self-rendered native ad request and wraps each NativeUnifiedADData in
 * a GdtUnifiedNativeAd with the request's context and slot. The list is reported through
 * callLoadSuccess, or the error through callLoadFail. Unlike the express listener, it keeps no
 * per-ad state.
 */
package com.jh.adapters.kuaishou;

import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdError;
import com.bytedance.msdk.api.v2.ad.custom.nativeAd.GMCustomBaseNativeAd;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

class UnifiedAdListener implements NativeADUnifiedListener {
    final LoadRunnable loadRunnable;

    UnifiedAdListener(LoadRunnable loadRunnable) {
        this.loadRunnable = loadRunnable;
    }

    @Override
    public void onADLoaded(List<NativeUnifiedADData> list) {
        List<GMCustomBaseNativeAd> ads = new ArrayList<>();
        GMCustomBaseNativeAd tempAd;
        for (NativeUnifiedADData data : list) {
            tempAd=new GdtUnifiedNativeAd(loadRunnable.context, data, loadRunnable.slot);
            if (loadRunnable.adapter.isBidding()){
                double price = data.getECPM();
                // A negative eCPM is clamped to 0; no debug override is applied here, so the SDK
                // price is used as is.
                if (price<0){
                    price=0;
                }
                loadRunnable.adapter.log("ecpm:"+price);
                tempAd.setBiddingPrice(price);
            }
            ads.add(tempAd);
        }
        loadRunnable.adapter.callLoadSuccess(ads);
    }

    @Override
    public void onNoAD(AdError error) {
        if (error != null) {
            loadRunnable.adapter.log("onNoAD errorCode = " + error.getErrorCode() + " errorMessage = " + error.getErrorMsg());
            loadRunnable.adapter.callLoadFail(new GMCustomAdError(error.getErrorCode(), error.getErrorMsg()));
        } else {
            // A null error falls back to code 10001 and "no ad", as in the express listener.
            loadRunnable.adapter.callLoadFail(new GMCustomAdError(10001, "no ad"));
        }
    }
}
