/*
 * Callback contract for one rewarded video's lifecycle; a load failure carries an error text and a
 * reward carries a reward string.
 */
package ads.sdk.listener;

/**
 * rewarded video ad events
 */
public interface AdSdkManager {

    void onVideoAdClick();

    void onVideoAdClosed();

    void onVideoAdFailedToLoad(String error);

    void onVideoAdLoaded();

    void onVideoCompleted();

    void onVideoRewarded(String reward);

    void onVideoStarted();
}
