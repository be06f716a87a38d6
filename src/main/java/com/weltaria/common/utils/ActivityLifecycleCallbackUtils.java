/*
 * A process-wide counter fed by the application's activity lifecycle callbacks: each start adds
 * one, each stop takes one, and isBackground reads the count. Only the started and stopped
 * callbacks matter. getInstance must be called with a non-null app before activities start, or
 * earlier starts go uncounted.
 */
package com.weltaria.common.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Counts the app's started activities; the app is in the background when none is started.
 */
public class ActivityLifecycleCallbackUtils implements Application.ActivityLifecycleCallbacks {

    private static ActivityLifecycleCallbackUtils instance;

    private boolean mRegistered;
    private int mStartedCount;

    /**
     * The one instance; registers its callbacks on the first non-null app.
     */
    public static synchronized ActivityLifecycleCallbackUtils getInstance(Application app) {
        if (instance == null) {
            instance = new ActivityLifecycleCallbackUtils();
        }
        // A call with a null app still returns the instance, and a later call with an app
        // registers it then.
        if (!instance.mRegistered && app != null) {
            app.registerActivityLifecycleCallbacks(instance);
            instance.mRegistered = true;
        }
        return instance;
    }

    public synchronized boolean isBackground() {
        return mStartedCount <= 0;
    }

    @Override
    public synchronized void onActivityStarted(Activity activity) {
        mStartedCount++;
    }

    @Override
    public synchronized void onActivityStopped(Activity activity) {
        // The floor at zero stops the count going negative when a stop arrives without a counted
        // start, such as for an activity started before registration.
        if (mStartedCount > 0) {
            mStartedCount--;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
