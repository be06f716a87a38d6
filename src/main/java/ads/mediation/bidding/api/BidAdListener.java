package ads.mediation.bidding.api;

/**
 * What a bid's ad reports while it loads and shows.
 */
public interface BidAdListener {

    void onAdRequest();

    void onAdLoaded();

    void onAdLoadFailed();

    void onAdShow(String price);

    void onAdShowFailed(String code);

    void onAdClick();

    void onAdClosed();

    void onAdRewarded(String reward);
}
