/*
 * Stand-in for the listener type of the Xiaomi store's install-referrer library, written for this
 * project. The AppsFlyer SDK names it, and the JVM's verifier loads it; the library's client is
 * not here, so the SDK finds no such store and goes on without it.
 */
package com.miui.referrer.api;

public interface GetAppsReferrerStateListener {

    void onGetAppsReferrerSetupFinished(int responseCode);

    void onGetAppsServiceDisconnected();
}
