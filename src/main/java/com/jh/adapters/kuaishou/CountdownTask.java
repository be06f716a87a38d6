/*
 * Timer task that, whenever the Timer fires, posts one CountdownTick to the adapter's activity UI
 * thread, skipping that tick when the context is null or the activity is finishing.
 */
package com.jh.adapters.kuaishou;

import android.app.Activity;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

class CountdownTask extends TimerTask {
    final KsNativeSplashAdapter adapter;
    final TextView view;
    final Timer timer;

    CountdownTask(KsNativeSplashAdapter adapter, TextView skipTimeView, Timer timer) {
        this.adapter = adapter;
        view = skipTimeView;
        this.timer = timer;
    }

    @Override
    public void run() {

        if (adapter.ctx == null || ((Activity) adapter.ctx).isFinishing()) {
            return;
        }

        ((Activity) adapter.ctx).runOnUiThread(new CountdownTick(this));
    }
}
