/*
 * Declares one call, startCheck, which begins the check from an Activity.
 */
package com.weltaria.common.managers;

import android.app.Activity;

/**
 * The real-name certification.
 */
public interface CertificationManager {

    void startCheck(Activity activity);
}
