/*
 * Implements CertificationManager by passing the activity's package name to
 * CertificationService.startCheck; the activity itself is not kept.
 */
package com.weltaria.third.manager;

import android.app.Activity;

import com.weltaria.common.managers.CertificationManager;
import com.weltaria.common.utils.DBTLogger;

import certification.CertificationService;

/**
 * Starts the real-name certification check with the certification service.
 */
public class CertificationManagerImp implements CertificationManager {

    @Override
    public void startCheck(Activity activity) {
        // Printed only when DBTLogger.isShowLog() holds, that is, for a debuggable app or a
        // loggable DBTLogger tag.
        DBTLogger.LogD("DBT-CertificationManager", "startCheck " + activity.getPackageName());
        CertificationService.startCheck(activity.getPackageName());
    }
}
