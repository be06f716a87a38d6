/*
 * Each tick, on the UI thread, lowers the splash adapter's shared countdown, shows it in the label
 * if present, and at zero cancels the timer and closes the ad.
 */
package com.jh.adapters.kuaishou;

class CountdownUpdater implements Runnable {
    final SkipCountdownTask task;

    CountdownUpdater(SkipCountdownTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        --this.task.adapter.timeNumber;
        if (this.task.timeView != null) {
            this.task.timeView.setText(String.valueOf(this.task.adapter.timeNumber));
        }

        if (this.task.adapter.timeNumber <= 0) {
            this.task.timer.cancel();
            this.task.adapter.closeAd();
        }
    }
}
