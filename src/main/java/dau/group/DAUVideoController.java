package dau.group;

import ad.core.config.AdConfig2;
import ads.sdk.listener.AdSdkManager;

import java.util.List;

/**
 * The rewarded video: its bid plays it; what it reports, the reward included, goes on to the
 * video listener.
 */
public class DAUVideoController extends DAUGroupController {

    private final AdSdkManager mListener;

    public DAUVideoController(AdConfig2 config, List<Class<?>> bidClasses, AdSdkManager listener) {
        this.config = config;
        this.AdType = "video";
        this.mBidClasses = bidClasses;
        this.mListener = listener;
    }

    @Override
    protected void onBidFailed() {
        mListener.onVideoAdFailedToLoad("no video bid");
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        mListener.onVideoAdLoaded();
    }

    @Override
    public void onAdShow(String price) {
        super.onAdShow(price);
        mListener.onVideoStarted();
    }

    @Override
    public void onAdShowFailed(String code) {
        super.onAdShowFailed(code);
        mListener.onVideoAdFailedToLoad("show failed: " + code);
    }

    @Override
    public void onAdClick() {
        mListener.onVideoAdClick();
    }

    @Override
    public void onAdRewarded(String reward) {
        mListener.onVideoRewarded(reward);
        mListener.onVideoCompleted();
    }

    /**
     * The video is used up: the next one loads.
     */
    @Override
    public void onAdClosed() {
        mListener.onVideoAdClosed();
        load();
    }
}
