package com.jh.adapters.kuaishou;

class MtgInitCallback implements MtgInitManager.MtgInitListener {

    final InitAndLoadTask task;

    MtgInitCallback(InitAndLoadTask task) {
        this.task = task;
    }

    @Override
    public void onInitSucceed() {
        task.adapter.loadAd(task.pid);
    }
}
