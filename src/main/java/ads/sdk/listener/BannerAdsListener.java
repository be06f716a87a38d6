/*
 * Callbacks for one banner's load result, display, click and close.
 */
package ads.sdk.listener;

/**
 * banner ad events
 */
public interface BannerAdsListener {

    void onClickAd();

    void onCloseAd();

    void onReceiveAdFailed(String error);

    void onReceiveAdSuccess();

    void onShowAd();
}
