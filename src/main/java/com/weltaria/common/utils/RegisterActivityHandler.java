/*
 * Remembers Activity classes by name, so any later instance of a registered class is recognized,
 * not just the instance passed in. Names are only ever added.
 */
package com.weltaria.common.utils;

import android.app.Activity;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The game's registered Activity classes, kept by class name.
 */
public class RegisterActivityHandler {

    private static final RegisterActivityHandler instance = new RegisterActivityHandler();

    /**
     * A copy-on-write set: reads from any thread need no lock, and adding a name twice keeps one
     * entry.
     */
    private final Set<String> mActivityNames = new CopyOnWriteArraySet<>();

    public static RegisterActivityHandler getInstance() {
        return instance;
    }

    public void registerActivity(Activity activity) {
        if (activity != null) {
            mActivityNames.add(activity.getClass().getName());
        }
    }

    public boolean isRegisterActivity(Activity activity) {
        return activity != null && mActivityNames.contains(activity.getClass().getName());
    }
}
