// Stand-in for the GroMore mediation (msdk) SDK's custom network native adapter base, written for this project from how its code calls it.
package com.bytedance.msdk.api.v2.ad.custom.nativeAd;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bytedance.msdk.api.v2.GMCustomLoadListener;
import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdError;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Extended by the app for a native ad of a network the mediation does not know. The host sets
 * the load setting and listener, then calls load(); the adapter ends the load with
 * callLoadSuccess or callLoadFail, from any thread. The listener hears each such call on the main
 * thread (at once when made there, else posted).
 */
public abstract class GMCustomNativeAdapter {

    private static final String TAG = "StubGMCustomNative";

    private final Handler mMain = new Handler(Looper.getMainLooper());
    private volatile int mBiddingType;
    private volatile boolean mExpress;
    private volatile GMCustomLoadListener mLoadListener;

    public abstract void load(Context context, GMAdSlotNative slot, GMCustomServiceConfig config);

    /**
     * The host's answer to a bid; logged.
     */
    public void receiveBidResult(boolean win, double winnerPrice, int loseReason, Map<String, Object> extra) {
        Log.d(TAG, "receiveBidResult win=" + win + " winnerPrice=" + winnerPrice + " loseReason=" + loseReason);
    }

    /**
     * Set by the host before load: express false asks for a self-render ad, true for an express
     * (template) ad.
     */
    public void setLoadSetting(int biddingType, boolean express) {
        mBiddingType = biddingType;
        mExpress = express;
    }

    public void setLoadListener(GMCustomLoadListener listener) {
        mLoadListener = listener;
    }

    public int getBiddingType() {
        return mBiddingType;
    }

    public boolean isNativeAd() {
        return !mExpress;
    }

    public boolean isExpressRender() {
        return mExpress;
    }

    /**
     * A null list is reported as an empty one.
     */
    public final void callLoadSuccess(List<? extends GMCustomBaseNativeAd> ads) {
        final List<GMCustomBaseNativeAd> copy = ads != null ? new ArrayList<>(ads) : new ArrayList<>();
        Log.d(TAG, "callLoadSuccess " + copy.size() + " ads");
        onMain(() -> {
            GMCustomLoadListener listener = mLoadListener;
            if (listener != null) {
                listener.onLoadSuccess(copy);
            }
        });
    }

    public final void callLoadFail(GMCustomAdError error) {
        Log.d(TAG, "callLoadFail " + error);
        onMain(() -> {
            GMCustomLoadListener listener = mLoadListener;
            if (listener != null) {
                listener.onLoadFail(error);
            }
        });
    }

    private void onMain(Runnable action) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            mMain.post(action);
        }
    }
}
