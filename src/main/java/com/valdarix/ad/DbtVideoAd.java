/*
 * Wraps the script game's rewarded video around the shared DbtAdSdkManager singleton. Every call
 * goes through DbtAdSdkManager.getInstance(), so all DbtVideoAd objects drive one manager, and the
 * listener set by the most recently constructed one is the last one handed to it.
 */
package com.valdarix.ad;

import android.app.Activity;
import android.content.Intent;

import com.valdarix.ad.listener.DbtVideoListener;
import com.valdarix.ad.manager.DbtAdSdkManager;
import com.weltaria.common.UserAppHelper;

/**
 * The rewarded video for a script game: its listener and calls go to the ad manager.
 */
public class DbtVideoAd {

    public DbtVideoAd(DbtVideoListener listener) {
        DbtAdSdkManager.getInstance().setVideoListener(listener);
    }

    public boolean isVideoReady() {
        // Takes no Activity: readiness is checked against the main Activity that UserAppHelper
        // holds.
        return DbtAdSdkManager.getInstance().isVideoReady(UserAppHelper.getInstance().getMainAct());
    }

    public void showVideo(Activity activity, int showTime) {
        DbtAdSdkManager.getInstance().showVideo(activity, showTime);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The hosting Activity must forward its own onActivityResult here for the manager to see
        // results.
        DbtAdSdkManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
