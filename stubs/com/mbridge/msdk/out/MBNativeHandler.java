// Stand-in for the Mintegral (mbridge) ad SDK's MBNativeHandler, written for this project from how its code calls it.
package com.mbridge.msdk.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sdkstub.StubAds;

/**
 * Loads answer on the main thread: "sdk not initialized" if MBridgeSdk had not started when load()
 * was called, no-fill once per StubAds.failNextLoad("mtg"), else one Campaign with template 2.
 * Nothing is called back after release().
 */
public class MBNativeHandler {

    static final String NETWORK = "mtg";
    static final String PLACEMENT_ID = "placement_id";
    static final String UNIT_ID = "unit_id";
    private static final int TEMPLATE = 2;
    private static final int IMPRESSION_TYPE = 1;

    private final Handler mMain = new Handler(Looper.getMainLooper());
    private final String mUnitId;
    private volatile NativeListener.NativeAdListener mAdListener;
    private volatile NativeListener.NativeTrackingListener mTrackingListener;
    private volatile boolean mReleased;

    /**
     * A fresh, changeable map holding both ids.
     */
    public static Map<String, Object> getNativeProperties(String placementId, String unitId) {
        Map<String, Object> properties = new HashMap<>();
        properties.put(PLACEMENT_ID, placementId);
        properties.put(UNIT_ID, unitId);
        return properties;
    }

    public MBNativeHandler(Map<String, Object> properties, Context context) {
        Object unitId = properties == null ? null : properties.get(UNIT_ID);
        mUnitId = unitId == null ? "" : String.valueOf(unitId);
    }

    public void setAdListener(NativeListener.NativeAdListener listener) {
        mAdListener = listener;
    }

    public void setTrackingListener(NativeListener.NativeTrackingListener listener) {
        mTrackingListener = listener;
    }

    public void load() {
        boolean inited = MBridgeSdk.isInited();
        mMain.post(() -> {
            NativeListener.NativeAdListener listener = mAdListener;
            if (mReleased || listener == null) {
                return;
            }
            if (!inited) {
                listener.onAdLoadError("sdk not initialized");
                return;
            }
            if (StubAds.takeFailure(NETWORK)) {
                listener.onAdLoadError("no ad fill");
                return;
            }
            List<Campaign> campaigns = new ArrayList<>();
            campaigns.add(new Campaign(StubAds.ad(NETWORK), mUnitId));
            listener.onAdLoaded(campaigns, TEMPLATE);
        });
    }

    /**
     * A tap on the view is a click followed by a redirection; its first attachment to a window is
     * the campaign's one impression.
     */
    public void registerView(View view, Campaign campaign) {
        if (view == null || campaign == null) {
            return;
        }
        view.setOnClickListener(v -> clicked(campaign));
        if (view.isAttachedToWindow()) {
            mMain.post(() -> impressed(campaign));
        } else {
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    v.removeOnAttachStateChangeListener(this);
                    impressed(campaign);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
    }

    public void release() {
        mReleased = true;
        mAdListener = null;
        mTrackingListener = null;
    }

    private void clicked(Campaign campaign) {
        NativeListener.NativeAdListener listener = mAdListener;
        if (mReleased) {
            return;
        }
        if (listener != null) {
            listener.onAdClick(campaign);
        }
        String url = campaign.clickUrl();
        NativeListener.NativeTrackingListener tracking = mTrackingListener;
        if (mReleased || tracking == null) {
            return;
        }
        tracking.onStartRedirection(campaign, url);
        if (mReleased) {
            return;
        }
        tracking.onFinishRedirection(campaign, url);
    }

    private void impressed(Campaign campaign) {
        NativeListener.NativeAdListener listener = mAdListener;
        if (mReleased || listener == null || campaign.mImpressed) {
            return;
        }
        campaign.mImpressed = true;
        listener.onLoggingImpression(IMPRESSION_TYPE);
    }
}
