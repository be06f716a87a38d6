package com.weltaria.third.manager;

import android.os.Bundle;

import com.weltaria.common.managers.FirebaseManager;
import com.wedobest.common.statistic.FirebaseHelper;

/**
 * The FirebaseManager the start registers: events go to the statistics module's Firebase part.
 */
public class FirebaseManagerImp implements FirebaseManager {

    @Override
    public void onEventBundle(String event, Bundle bundle) {
        FirebaseHelper.logEvent(event, bundle);
    }
}
