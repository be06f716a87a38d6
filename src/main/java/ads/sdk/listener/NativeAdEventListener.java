/*
 * Callbacks for a native feed ad; a successful load hands over the ad's fields as a name-to-value
 * map, and visibility changes arrive as an int.
 */
package ads.sdk.listener;

import java.util.HashMap;

/**
 * feed native ad events
 */
public interface NativeAdEventListener {

    void onReceiveNativeAdSuccess(HashMap<String, Object> info);

    void onReceiveNativeAdFailed(String error);

    void onNativeAdClose();

    void onShowNativeAd();

    void onNativeAdVisible(int visible);

    void onClickNativeAd();
}
