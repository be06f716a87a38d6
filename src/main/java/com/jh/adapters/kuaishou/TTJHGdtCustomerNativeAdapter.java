/*
 * Native mediation adapter for GDT: load hands a LoadRunnable to ThreadPoolUtils so that load
 * returns before the SDK request is made. It also exposes the bidding flag, ad size and log
 * helpers that the runnable and listeners call.
 */
package com.jh.adapters.kuaishou;

import android.content.Context;

import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.ad.custom.nativeAd.GMCustomNativeAdapter;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;
import com.qq.e.ads.nativ.ADSize;

import ads.sdk.util.LogUtil;

import java.util.Map;

public class TTJHGdtCustomerNativeAdapter extends GMCustomNativeAdapter {


    public boolean isBidding() {
        // Bidding is on only when the inherited bidding type equals 1, and only then do the
        // listeners attach eCPM prices.
        return getBiddingType() == 1;
    }

    @Override
    public void load(final Context context, final GMAdSlotNative slot, final GMCustomServiceConfig config) {
        ThreadPoolUtils.runOnThreadPool(new LoadRunnable(this, context, config, slot));
    }

    @Override
    public void receiveBidResult(boolean win, double winnerPrice, int loseReason, Map<String, Object> extra) {
        super.receiveBidResult(win, winnerPrice, loseReason, extra);
    }

    final ADSize getAdSize(GMAdSlotNative slot) {
        ADSize adSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
        int width = slot.getWidth();
        // A width of 0 or less keeps full width; e.g. width 320 gives ADSize(320, AUTO_HEIGHT).
        if (width > 0) {
            adSize = new ADSize(width, ADSize.AUTO_HEIGHT);
        }
        return adSize;
    }

    final void log(String msg) {
        // There is no separator after the prefix, so log("onADClicked") prints "------GDT Custom
        // nativeonADClicked".
        LogUtil.LogDByDebug("------GDT Custom native"+msg);
    }
}
