// Stand-in for the GroMore mediation (msdk) SDK's internal end of a custom network native load, written for this project from how its code calls it.
package com.bytedance.msdk.api.v2;

import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdError;
import com.bytedance.msdk.api.v2.ad.custom.nativeAd.GMCustomBaseNativeAd;

import java.util.List;

/**
 * What the host hears from a custom network native adapter; always on the main thread.
 */
public interface GMCustomLoadListener {

    void onLoadSuccess(List<? extends GMCustomBaseNativeAd> ads);

    void onLoadFail(GMCustomAdError error);
}
