package ads.sdk.listener;

import com.jh.adapters.kuaishou.NativeAdInfo;

import java.util.List;

/**
 * Result of a native ads request.
 */
public interface NativeAdsCallback {

    void onReceiveNativeAdSuccess(List<NativeAdInfo> list);

    void onReceiveNativeAdFailed(String error);
}
