package com.jh.adapters.kuaishou;

import com.weltaria.common.UserApp;

public class ThreadPoolUtils {

    /**
     * Runs the task on the app's shared pool.
     */
    public static void runOnThreadPool(Runnable task) {
        UserApp.getThreadPool().execute(task);
    }
}
