// Stand-in for the GDT ad SDK's express (template) native ad loader, written for this project from how its code calls it.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

import sdkstub.StubAds;

/**
 * Loads answer on the main thread from the stand-in setting (sdkstub.StubAds, "gdt"): no-fill once
 * per StubAds.failNextLoad("gdt"), else views copied from the setting as it is when the answer is
 * made. Each view then reports its render, exposure, clicks and close to the same listener.
 */
public class NativeExpressAD {

    private static final int NO_FILL = 5004;

    private final Handler mMain = new Handler(Looper.getMainLooper());
    private final Context mContext;
    private final ADSize mAdSize;
    private final String mPosId;
    private final NativeExpressADListener mListener;

    public NativeExpressAD(Context context, ADSize adSize, String posId, NativeExpressADListener listener) {
        mContext = context;
        mAdSize = adSize != null ? adSize : new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
        mPosId = posId;
        mListener = listener;
    }

    /**
     * Answers count views (at least one), or no-fill once after StubAds.failNextLoad("gdt").
     */
    public void loadAD(int count) {
        mMain.post(() -> {
            if (mListener == null) {
                return;
            }
            if (StubAds.takeFailure("gdt")) {
                mListener.onNoAD(new AdError(NO_FILL, "no ad fill"));
                return;
            }
            StubAds.Ad ad = StubAds.ad("gdt");
            List<NativeExpressADView> list = new ArrayList<>();
            for (int i = 0; i < Math.max(1, count); i++) {
                list.add(new NativeExpressADView(mContext, ad, mPosId, mAdSize, mListener));
            }
            mListener.onADLoaded(list);
        });
    }

    @Override
    public String toString() {
        return "NativeExpressAD{posId=" + mPosId + ", size=" + mAdSize + "}";
    }

    /**
     * All callbacks arrive on the main thread.
     */
    public interface NativeExpressADListener {

        void onADLoaded(List<NativeExpressADView> list);

        void onNoAD(AdError error);

        void onRenderFail(NativeExpressADView view);

        void onRenderSuccess(NativeExpressADView view);

        void onADExposure(NativeExpressADView view);

        void onADClicked(NativeExpressADView view);

        void onADClosed(NativeExpressADView view);

        void onADLeftApplication(NativeExpressADView view);
    }
}
