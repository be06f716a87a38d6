package ads.sdk.listener;

import com.jh.adapters.kuaishou.AdapterBase;

import java.util.HashMap;

/**
 * Game-facing native ad events; adapter is the adapter that sent the event, or null.
 */
public interface NativeAdsListener {

    void onReceiveNativeAdSuccess(AdapterBase adapter, HashMap<String, Object> info);

    void onReceiveNativeAdFailed(AdapterBase adapter, String error);

    void onNativeAdClose(AdapterBase adapter);

    void onShowNativeAd(AdapterBase adapter);

    void onNativeAdVisible(AdapterBase adapter, int visible);

    void onClickNativeAd(AdapterBase adapter);
}
