/*
 * Callbacks for one splash ad's load result, display, click and close.
 */
package ads.sdk.listener;

/**
 * splash ad events
 */
public interface SplashAdsListener {

    void onClickAd();

    void onCloseAd();

    void onReceiveAdFailed(String error);

    void onReceiveAdSuccess();

    void onShowAd();
}
