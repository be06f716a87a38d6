// Stand-in for the Pangle (openadsdk) SDK's ad loader, written for this project from how its code calls it.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import java.util.List;

import sdkstub.StubAds;

/**
 * Every load answers on the main thread: no-fill once per StubAds.failNextLoad("tt"), else one ad
 * copied from the setting StubAds.ad("tt") as it is when the answer is made, whatever the count.
 */
public class TTAdNative {

    private static final int NO_FILL = 20001;
    private static final String NO_FILL_MSG = "no ad fill";

    private final Context mContext;

    TTAdNative(Context context) {
        mContext = context;
    }

    public void loadFeedAd(AdSlot slot, FeedAdListener listener) {
        StubSupport.post(() -> {
            if (listener == null) {
                return;
            }
            if (StubAds.takeFailure(StubSupport.NETWORK)) {
                listener.onError(NO_FILL, NO_FILL_MSG);
                return;
            }
            listener.onFeedAdLoad(StubSupport.one(new TTFeedAd(StubAds.ad(StubSupport.NETWORK), codeId(slot),
                    mContext)));
        });
    }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        StubSupport.post(() -> {
            if (listener == null) {
                return;
            }
            if (StubAds.takeFailure(StubSupport.NETWORK)) {
                listener.onError(NO_FILL, NO_FILL_MSG);
                return;
            }
            listener.onNativeExpressAdLoad(StubSupport.one(new TTNativeExpressAd(StubAds.ad(StubSupport.NETWORK),
                    slot, mContext)));
        });
    }

    private static String codeId(AdSlot slot) {
        return slot == null ? null : slot.getCodeId();
    }

    public interface FeedAdListener {

        void onError(int code, String message);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    public interface NativeExpressAdListener {

        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }
}
