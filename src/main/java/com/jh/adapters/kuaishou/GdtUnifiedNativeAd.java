package com.jh.adapters.kuaishou;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.msdk.api.v2.ad.custom.nativeAd.GMCustomBaseNativeAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import java.util.List;

/**
 * A GroMore native ad over a GDT self-render ad: its title, description, image and kind, with
 * the show and clicks of the views the app binds.
 */
public class GdtUnifiedNativeAd extends GMCustomBaseNativeAd {

    private final Context mContext;
    private final NativeUnifiedADData mData;

    public GdtUnifiedNativeAd(Context context, NativeUnifiedADData data, GMAdSlotNative slot) {
        mContext = context;
        mData = data;
        setTitle(data.getTitle());
        setDescription(data.getDesc());
        setImageUrl(data.getIconUrl());
        setIconUrl(data.getIconUrl());
        setAdImageMode(data.getAdPatternType() == 2 ? 5 : 3);
        setExpressAd(false);
    }

    /**
     * The app's views are bound to the GDT ad inside its own container in the app's one.
     */
    @Override
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews) {
        NativeAdContainer adContainer = new NativeAdContainer(mContext);
        container.addView(adContainer);
        mData.bindAdToView(mContext, adContainer, null, clickViews);
        mData.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                callNativeAdShow();
            }

            @Override
            public void onADClicked() {
                callNativeAdClick();
            }

            @Override
            public void onADError(AdError error) {
            }

            @Override
            public void onADStatusChanged() {
            }
        });
    }

    @Override
    public void onDestroy() {
        mData.destroy();
    }
}
