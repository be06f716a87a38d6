/*
 * Timer task that, each period, posts a CountdownUpdater to the adapter's activity UI thread.
 */
package com.jh.adapters.kuaishou;

import android.app.Activity;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

class SkipCountdownTask extends TimerTask {
    final TTSplashAdapter adapter;
    final TextView timeView;
    final Timer timer;

    SkipCountdownTask(TTSplashAdapter adapter, TextView timeView, Timer timer) {
        this.adapter = adapter;
        this.timeView = timeView;
        this.timer = timer;
    }

    @Override
    public void run() {
        // A missing or finishing activity skips the tick, so the countdown stops and nothing
        // touches that activity.
        if(this.adapter.ctx == null || ((Activity)this.adapter.ctx).isFinishing()) {
            return;
        }

        ((Activity)this.adapter.ctx).runOnUiThread(new CountdownUpdater(this));
    }
}
