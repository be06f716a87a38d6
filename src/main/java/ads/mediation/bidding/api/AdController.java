package ads.mediation.bidding.api;

import android.view.ViewGroup;

import app.bid.core.Bid;

/**
 * Loads and shows the ad a bidder won with.
 */
public interface AdController {

    /**
     * A priced ad is loaded and not shown yet.
     */
    boolean canShow();

    /**
     * Called once the bid has won.
     */
    void loadAd(Bid bid);

    void showAd();

    void setAdListener(BidAdListener listener);

    /**
     * The container a banner is drawn in.
     */
    void setRootView(ViewGroup rootView);

    void finishAd();
}
