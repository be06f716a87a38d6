/*
 * Drives the banner through the inherited group controller. showBanner shows at once if an ad is
 * loaded; otherwise it flags the request and loads, and onAdLoaded then calls showBanner again
 * with the remembered view. The winning bidder is handed that view just before it shows. Load
 * results, shows, clicks and closes go on to the banner listener.
 */
package dau.group;

import android.view.ViewGroup;

import ad.core.config.AdConfig2;
import ads.sdk.listener.BannerAdsListener;

import java.util.List;

/**
 * The banner: its bid draws it in the view it is given; what it reports goes on to the banner
 * listener.
 */
public class DAUBannerController extends DAUGroupController {

    private final BannerAdsListener mListener;
    private ViewGroup mRootView;
    private boolean mShowWhenLoaded;

    public DAUBannerController(AdConfig2 config, List<Class<?>> bidClasses, BannerAdsListener listener) {
        this.config = config;
        this.AdType = "banner";
        this.mBidClasses = bidClasses;
        this.mListener = listener;
    }

    /**
     * Shows the banner in rootView now, or as soon as it is loaded.
     */
    public void showBanner(ViewGroup rootView) {
        // The view is kept for the deferred show, for showBid and for hiddenBanner.
        mRootView = rootView;
        if (isLoaded()) {
            // The flag is cleared first, so a later onAdLoaded does not show the banner a second
            // time.
            mShowWhenLoaded = false;
            show(new AdShowListener() {
                @Override
                public void onAdSuccessShow() {
                }

                @Override
                public void onAdFailedToShow(String msg) {
                    mListener.onReceiveAdFailed(msg);
                }
            });
        } else {
            mShowWhenLoaded = true;
            load();
        }
    }

    public void hiddenBanner() {
        // Clearing a pending show means a load that finishes after hiding draws nothing.
        mShowWhenLoaded = false;
        if (mRootView != null) {
            mRootView.removeAllViews();
        }
    }

    @Override
    protected void showBid() {
        if (mWinBidder != null) {
            mWinBidder.setRootView(mRootView);
        }
        super.showBid();
    }

    @Override
    protected void onBidFailed() {
        mListener.onReceiveAdFailed("no banner bid");
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        mListener.onReceiveAdSuccess();
        // The extra view check guards against a flag set before any view was given.
        if (mShowWhenLoaded && mRootView != null) {
            showBanner(mRootView);
        }
    }

    @Override
    public void onAdShow(String price) {
        super.onAdShow(price);
        mListener.onShowAd();
    }

    @Override
    public void onAdClick() {
        mListener.onClickAd();
    }

    /**
     * Closed by the player: the next banner loads.
     */
    @Override
    public void onAdClosed() {
        mListener.onCloseAd();
        load();
    }
}
