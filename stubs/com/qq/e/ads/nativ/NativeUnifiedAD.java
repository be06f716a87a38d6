/*
 * Stand-in for the GDT ad SDK's native ad loader, written for this project from how its code
 * calls it. Loads answer on the main thread from the stand-in setting (sdkstub.StubAds, "gdt").
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

import sdkstub.StubAds;

public class NativeUnifiedAD {

    private final Handler mMain = new Handler(Looper.getMainLooper());
    private final String mPosId;
    private final NativeADUnifiedListener mListener;
    private int mMaxVideoDuration;
    private int mMinVideoDuration;

    public NativeUnifiedAD(Context ctx, String posId, NativeADUnifiedListener listener) {
        mPosId = posId;
        mListener = listener;
    }

    /**
     * Answers count ads (at least one), or no-fill once after StubAds.failNextLoad("gdt").
     */
    public void loadData(int count) {
        mMain.post(() -> {
            if (mListener == null) {
                return;
            }
            if (StubAds.takeFailure("gdt")) {
                mListener.onNoAD(new AdError(5004, "no ad fill"));
                return;
            }
            StubAds.Ad ad = StubAds.ad("gdt");
            List<NativeUnifiedADData> list = new ArrayList<>();
            for (int i = 0; i < Math.max(1, count); i++) {
                list.add(new NativeUnifiedADData(ad, mPosId));
            }
            mListener.onADLoaded(list);
        });
    }

    public void setMaxVideoDuration(int seconds) {
        mMaxVideoDuration = seconds;
    }

    public void setMinVideoDuration(int seconds) {
        mMinVideoDuration = seconds;
    }

    @Override
    public String toString() {
        return "NativeUnifiedAD{posId=" + mPosId + ", video=" + mMinVideoDuration + ".." + mMaxVideoDuration + "}";
    }
}
