/*
 * Callbacks for one interstitial's load result, display, click and close.
 */
package ads.sdk.listener;

/**
 * interstitial ad events
 */
public interface IntersAdsListener {

    void onClickAd();

    void onCloseAd();

    void onReceiveAdFailed(String error);

    void onReceiveAdSuccess();

    void onShowAd();
}
