package com.jh.adapters.kuaishou;

import android.view.View;

import com.bytedance.msdk.api.v2.ad.custom.nativeAd.GMCustomBaseNativeAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;
import com.qq.e.ads.nativ.NativeExpressADView;

/**
 * A GroMore native ad over a GDT express view: it renders the view, which reports its render,
 * show and clicks through the load's listener.
 */
public class GdtExpressNativeAd extends GMCustomBaseNativeAd {

    private final NativeExpressADView mView;

    public GdtExpressNativeAd(NativeExpressADView view, GMAdSlotNative slot) {
        mView = view;
        setExpressAd(true);
    }

    @Override
    public void render() {
        mView.render();
    }

    @Override
    public View getExpressView() {
        return mView;
    }

    @Override
    public void onDestroy() {
        mView.destroy();
    }
}
