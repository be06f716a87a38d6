/*
 * Runs on the UI thread once per second. It decrements the adapter's countdown, shows the new
 * value, and at zero cancels the timer and closes the ad.
 */
package com.jh.adapters.kuaishou;

class CountdownTick implements Runnable {
    final  CountdownTask task;

    CountdownTick(CountdownTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.adapter.timeNumber--;
        task.view.setText(String.valueOf(task.adapter.timeNumber));

        if (task.adapter.timeNumber <= 0) {
            task.timer.cancel();
            task.adapter.closeAd();
        }
    }
}
