/*
 * Carries the adapter, context, server config and slot of one load request and, when run, starts
 * at most one GDT request. It starts a self-rendered NativeUnifiedAD when the adapter reports a
 * native ad, otherwise a template NativeExpressAD when it reports express render. The listeners
 * keep a reference to this runnable to reach the adapter, context and slot.
 */
package com.jh.adapters.kuaishou;

import android.content.Context;

import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeUnifiedAD;

class LoadRunnable implements Runnable {
    final TTJHGdtCustomerNativeAdapter adapter;
    final Context context;
    final GMCustomServiceConfig config;
    final GMAdSlotNative slot;

    LoadRunnable(TTJHGdtCustomerNativeAdapter adapter, Context context, GMCustomServiceConfig config, GMAdSlotNative slot) {
        this.adapter = adapter;
        this.context = context;
        this.config = config;
        this.slot = slot;
    }

    @Override
    public void run() {
        if (adapter.isNativeAd()) {
            //自渲染
            adapter.log("自渲染");
            NativeUnifiedAD unifiedAD = new NativeUnifiedAD(context, config.getADNNetworkSlotId(), new UnifiedAdListener(this));
            unifiedAD.setMaxVideoDuration(slot.getGMAdSlotGDTOption().getGDTMaxVideoDuration());
            unifiedAD.setMinVideoDuration(slot.getGMAdSlotGDTOption().getGDTMinVideoDuration());
            // Requests a single ad, with the video duration limits taken from the slot's GDT
            // options.
            unifiedAD.loadData(1);

        } else if (adapter.isExpressRender()) {
            //模板
            adapter.log("模板");
            NativeExpressAD nativeExpressAD = new NativeExpressAD(context, adapter.getAdSize(slot), config.getADNNetworkSlotId(), new ExpressAdListener(this));
            nativeExpressAD.loadAD(1);
        }else {
            // When neither type matches, only a log line is written; no request is made and no
            // load callback follows.
            adapter.log("其他类型");
        }
    }
}
