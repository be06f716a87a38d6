/*
 * Connects the interstitial waterfall and the bid to the interstitial listener. Waterfall adapters
 * are built by reflection with this controller as their AdCallback, while bid ads report through
 * the inherited BidAdListener methods. Both paths pass load success, shows, clicks and closes to
 * the same listener, and every close starts a new load. The AdapterBase overloads call the group
 * controller first, so its bookkeeping runs before the listener hears.
 */
package dau.group;

import android.content.Context;

import ad.core.config.AdBase;
import ad.core.config.AdConfig2;
import ad.core.listener.AdCallback;
import ads.sdk.listener.IntersAdsListener;
import ads.sdk.util.LogUtil;
import com.jh.adapters.kuaishou.AdapterBase;

import java.util.List;

/**
 * The interstitial waterfall: builds the interstitial adapters from their classes and is their
 * AdCallback; what they report goes on to the interstitial listener.
 */
public class DAUIntersController extends DAUGroupController implements AdCallback {

    private final IntersAdsListener mListener;

    public DAUIntersController(AdConfig2 config, List<Class<?>> adapterClasses, List<Class<?>> bidClasses, IntersAdsListener listener) {
        this.config = config;
        this.AdType = "inters";
        this.mAdapterClasses = adapterClasses;
        this.mBidClasses = bidClasses;
        this.mListener = listener;
    }

    @Override
    public AdapterBase newDAUAdapter(Class<?> plat, AdBase adBase) {
        try {
            // An adapter class needs a (Context, AdConfig2, AdBase, AdCallback) constructor.
            // Without it, the failure is logged and null is returned for that platform.
            return (AdapterBase) plat.getConstructor(Context.class, AdConfig2.class, AdBase.class, AdCallback.class)
                    .newInstance(ctx, config, adBase, this);
        } catch (ReflectiveOperationException e) {
            LogUtil.LogDByDebug("DAUIntersController newDAUAdapter failed : " + plat + " " + e);
            return null;
        }
    }

    @Override
    public void onAdLoaded(AdapterBase adapter) {
        super.onAdLoaded(adapter);
        mListener.onReceiveAdSuccess();
    }

    @Override
    public void onAdFailedToLoad(AdapterBase adapter, String error) {
        super.onAdFailedToLoad(adapter, error);
        // Each failing adapter's error reaches the listener, so one waterfall pass can report
        // several failures.
        mListener.onReceiveAdFailed(error);
    }

    @Override
    public void onAdStarted(AdapterBase adapter) {
        // There is no super call here; the base onAdStarted does nothing.
        mListener.onShowAd();
    }

    @Override
    public void onAdClicked(AdapterBase adapter) {
        mListener.onClickAd();
    }

    /**
     * The shown ad is used up: the listener hears the close and the waterfall loads again.
     */
    @Override
    public void onAdClosed(AdapterBase adapter) {
        super.onAdClosed(adapter);
        mListener.onCloseAd();
        load();
    }

    // the bid's interstitial

    @Override
    public void onAdLoaded() {
        // The super call marks the bid ad as cached before the listener hears of it.
        super.onAdLoaded();
        mListener.onReceiveAdSuccess();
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

    @Override
    public void onAdClosed() {
        mListener.onCloseAd();
        load();
    }
}
