package com.weltaria.game;

import gameengine.GameScriptEngine;

/**
 * Sends ad results and closes to the game, as script lines for its script engine.
 */
public class UserGameHelper {

    public static void showInterstitialResultCallback(int result) {
        GameScriptEngine.evalString("showInterstitialResultCallback(" + result + ")");
    }

    public static void showInterstitialCloseCallback() {
        GameScriptEngine.evalString("showInterstitialCloseCallback()");
    }

    public static void videoStatusCallback(int status) {
        GameScriptEngine.evalString("videoStatusCallback(" + status + ")");
    }

    public static void videoRewardCallback(boolean rewarded) {
        GameScriptEngine.evalString("videoRewardCallback(" + rewarded + ")");
    }
}
