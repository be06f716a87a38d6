/*
 * Splash adapters draw into rootView and report load, show, click and close to an AdListener. Each
 * event also updates the base state machine.
 */
package com.jh.adapters.kuaishou;

import android.content.Context;
import android.view.ViewGroup;

import ad.core.config.AdBase;
import ad.core.config.AdzConfig;
import ad.core.listener.AdListener;

/**
 * 开屏适配器基类：广告画在 rootView 里，结果经 AdListener 报给控制器
 */
public abstract class SplashAdapterBase extends AdapterBase {

    protected ViewGroup rootView;
    protected AdzConfig adzConfig;
    protected AdListener adListener;

    public SplashAdapterBase(ViewGroup rootView, Context context, AdzConfig adzConfig, AdBase adPlatConfig, AdListener adListener) {
        super(context, adzConfig, adPlatConfig);
        this.rootView = rootView;
        this.adzConfig = adzConfig;
        this.adListener = adListener;
    }

    /**
     * A splash shows itself once loaded.
     */
    @Override
    public boolean isLoaded() {
        return getStateSuccess();
    }

    @Override
    public void startShowAd() {
    }

    public void notifyRequestAdSuccess() {
        setRequestResult(true);
        adListener.onAdLoaded(this);
    }

    @Override
    public void notifyRequestAdFail(String error) {
        // The base timeout runnable also reaches this method, so a timeout is reported the same
        // way as a real failure.
        setRequestResult(false);
        adListener.onAdFailedToLoad(this, error);
    }

    public void notifyShowAd() {
        // onShowed raises the show count that getShowNumPercent reads.
        onShowed();
        adListener.onAdStarted(this);
    }

    public void notifyClickAd() {
        adListener.onAdClicked(this);
    }

    /**
     * A splash closes once: a later close (its count running on after a skip) is not reported.
     */
    public void notifyCloseAd() {
        // Only the SUCCESS state passes. onClosed below sets NONE, so a repeated call, or a close
        // before the load succeeded, returns here.
        if (!getStateSuccess()) {
            return;
        }
        onClosed();
        adListener.onAdClosed(this);
    }
}
