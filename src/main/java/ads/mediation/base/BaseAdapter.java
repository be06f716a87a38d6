/*
 * A base class for bidding adapters. loadAd, showAd, setAdListener and setRootView each pass
 * straight to mCurrentAdController and do nothing while it is null. Subclasses set that controller
 * and the placement fields. setConfig takes only the context from the AdContext, and leaves ctx as
 * it was when the AdContext or its context is null.
 */
package ads.mediation.base;

import android.content.Context;
import android.view.ViewGroup;

import ads.mediation.bidding.api.AdController;
import ads.mediation.bidding.api.BidAdListener;
import ads.mediation.config.AdConfig;
import ads.mediation.config.AdContext;
import app.bid.core.Bid;

/**
 * 竞价适配器基类：加载与展示交给当前的广告控制器
 */
public abstract class BaseAdapter {

    protected Context ctx;
    protected AdConfig bidConfig;
    protected String mPlacementId;

    /**
     * The platform row has a placement id.
     */
    protected boolean isCheck;
    /**
     * Null until a subclass sets it; until then, every forwarding call is a no-op.
     */
    protected AdController mCurrentAdController;

    /**
     * The context a bidding adapter runs in; platformId is the adapter's own.
     */
    public void setConfig(AdContext adContext, int platformId) {
        if (adContext != null && adContext.getContext() != null) {
            ctx = adContext.getContext();
        }
    }

    public abstract boolean canShow();

    public void loadAd(Bid bid) {
        if (mCurrentAdController != null) {
            mCurrentAdController.loadAd(bid);
        }
    }

    public void showAd() {
        if (mCurrentAdController != null) {
            mCurrentAdController.showAd();
        }
    }

    public void setAdListener(BidAdListener listener) {
        if (mCurrentAdController != null) {
            mCurrentAdController.setAdListener(listener);
        }
    }

    public void setRootView(ViewGroup rootView) {
        if (mCurrentAdController != null) {
            mCurrentAdController.setRootView(rootView);
        }
    }
}
