/*
 * Relays ad events back to the game's script. Each public method names a script function after
 * itself and passes its JSON through the private call, which builds the expression and evaluates
 * it in GameScriptEngine.
 */
package com.valdarix.plug.js;

import gameengine.GameScriptEngine;

/**
 * The answers to the game's script: each callback runs in the game's script engine with its JSON.
 */
public class VALDARIXPlug {

    /**
     * The JSON is pasted in unescaped, so it must already be a valid script expression. For
     * example, call("onSplashShowCallback", "{\"id\":1}") evaluates
     * onSplashShowCallback({"id":1}). An empty json gives a call with no argument, and a null json
     * becomes the literal text null through string concatenation.
     */
    private static void call(String callback, String json) {
        GameScriptEngine.evalString(callback + "(" + json + ")");
    }

    /**
     * Every method below follows this pattern. Renaming a method does not rename the script
     * function, because that name is written out as a string literal.
     */
    public static void onBannerCloseCallback(String json) {
        call("onBannerCloseCallback", json);
    }

    public static void onBannerShowCallback(String json) {
        call("onBannerShowCallback", json);
    }

    public static void onBannerClickCallback(String json) {
        call("onBannerClickCallback", json);
    }

    public static void onInterstitialCloseCallback(String json) {
        call("onInterstitialCloseCallback", json);
    }

    public static void onInterstitialShowCallback(String json) {
        call("onInterstitialShowCallback", json);
    }

    public static void onInterstitialClickCallback(String json) {
        call("onInterstitialClickCallback", json);
    }

    public static void onNativeAdCloseCallback(String json) {
        call("onNativeAdCloseCallback", json);
    }

    public static void onReceiveNativeAdSuccessCallback(String json) {
        call("onReceiveNativeAdSuccessCallback", json);
    }

    public static void onReceiveNativeAdFailedCallback(String json) {
        call("onReceiveNativeAdFailedCallback", json);
    }

    public static void onShowNativeAdCallback(String json) {
        call("onShowNativeAdCallback", json);
    }

    public static void onClickNativeAdCallback(String json) {
        call("onClickNativeAdCallback", json);
    }

    public static void onNativeAdVisibleCallback(String json) {
        call("onNativeAdVisibleCallback", json);
    }

    public static void onSplashCloseCallback(String json) {
        call("onSplashCloseCallback", json);
    }

    public static void onSplashShowCallback(String json) {
        call("onSplashShowCallback", json);
    }

    public static void onSplashClickCallback(String json) {
        call("onSplashClickCallback", json);
    }

    public static void onVideoRewardedCallback(String json) {
        call("onVideoRewardedCallback", json);
    }
}
