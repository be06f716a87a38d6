/*
 * Stand-in for the GDT ad SDK's native load listener, written for this project from how its code
 * calls it.
 */
package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

import java.util.List;

public interface NativeADUnifiedListener {

    void onADLoaded(List<NativeUnifiedADData> list);

    void onNoAD(AdError error);
}
