/*
 * Runs a splash through the inherited group controller, with mFinished as its only state of its
 * own. Once that flag is set, requestAdaptersByGroup stops asking any further group. A request
 * failure or a timeout finishes the splash and tells the listener once, and a close finishes it as
 * well. Adapters are built by reflection into the splash view, with this controller as their
 * AdListener.
 */
package dau.group;

import android.content.Context;
import android.view.ViewGroup;

import ad.core.config.AdBase;
import ad.core.config.AdzConfig;
import ad.core.listener.AdListener;
import ads.sdk.listener.SplashAdsListener;
import ads.sdk.util.LogUtil;
import com.jh.adapters.kuaishou.AdapterBase;

import java.util.List;

/**
 * A splash: its platforms are asked group by group and the first that loads shows itself in the
 * splash view; the splash listener hears what it does. When no group fills, the splash is over.
 */
public class DAUSplashController extends DAUGroupController implements AdListener {

    private final ViewGroup mSplashView;
    private final SplashAdsListener mListener;
    private boolean mFinished;

    public DAUSplashController(AdzConfig config, List<Class<?>> adapterClasses, ViewGroup splashView, SplashAdsListener listener) {
        this.config = config;
        this.AdType = "splash";
        this.mAdapterClasses = adapterClasses;
        this.mSplashView = splashView;
        this.mListener = listener;
    }

    @Override
    public AdapterBase newDAUAdapter(Class<?> plat, AdBase adBase) {
        try {
            // A splash adapter class needs a (ViewGroup, Context, AdzConfig, AdBase, AdListener)
            // constructor. Without it, the failure is logged and null is returned.
            return (AdapterBase) plat.getConstructor(ViewGroup.class, Context.class, AdzConfig.class, AdBase.class, AdListener.class)
                    .newInstance(mSplashView, ctx, config, adBase, this);
        } catch (ReflectiveOperationException e) {
            LogUtil.LogDByDebug("DAUSplashController newDAUAdapter failed : " + plat + " " + e);
            return null;
        }
    }

    /**
     * The splash is over: no later load, no later retry.
     */
    public void finish() {
        mFinished = true;
    }

    @Override
    public void requestAdaptersByGroup(int groupId) {
        if (!mFinished) {
            super.requestAdaptersByGroup(groupId);
        }
    }

    @Override
    protected void reportRotaRequestAdFail() {
        super.reportRotaRequestAdFail();
        // The check lets the failure reach the listener at most once, even when a timeout and a
        // failure both arrive.
        if (!mFinished) {
            finish();
            mListener.onReceiveAdFailed("no splash");
        }
    }

    @Override
    protected void reportReqOutAdFail() {
        // A timeout is handled as a failure, so it also finishes the splash.
        reportRotaRequestAdFail();
    }

    @Override
    public void onAdLoaded(AdapterBase adapter) {
        super.onAdLoaded(adapter);
        mListener.onReceiveAdSuccess();
    }

    @Override
    public void onAdStarted(AdapterBase adapter) {
        mListener.onShowAd();
    }

    @Override
    public void onAdClicked(AdapterBase adapter) {
        mListener.onClickAd();
    }

    @Override
    public void onAdClosed(AdapterBase adapter) {
        super.onAdClosed(adapter);
        // The splash is finished before the listener hears of the close, so group requests made
        // after it do nothing.
        finish();
        mListener.onCloseAd();
    }
}
