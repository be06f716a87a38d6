package com.jh.adapters.kuaishou;

import android.view.View;

/**
 * One self-rendered native ad handed to the app.
 */
public abstract class NativeAdInfo {

    /**
     * The ad data the app draws from.
     */
    public abstract Object getContent();

    /**
     * The app's view for this ad is shown.
     */
    public abstract void attachAdView(View view);

    public abstract void onClickAd(View view);

    public abstract void onRemoveAd(View view);
}
