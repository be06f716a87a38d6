// Stand-in for the GroMore mediation (msdk) SDK's splash small-window listener, written for this project from how its code calls it.
package com.bytedance.msdk.api.v2.ad.splash;

public interface GMSplashMinWindowListener {

    void onMinWindowPlayFinish();

    void onMinWindowStart();
}
