package com.weltaria.ad;

/**
 * How a feed ad is drawn.
 */
public enum FeedAdsType {
    /**
     * Express/template ad, drawn by the SDK.
     */
    DATA_VIEW,
    /**
     * Self-rendered: the app draws the views.
     */
    DATA_NATIVE
}
