package com.jh.adapters.kuaishou;

import com.android.volley.VolleySingleton;
import com.weltaria.common.UserApp;

class InitAndLoadTask implements Runnable {

    final MtgNativeInterstitialAd adapter;
    final String pid, appId, appKey;

    InitAndLoadTask(MtgNativeInterstitialAd adapter, String pid, String appId, String appKey) {
        this.adapter = adapter;
        this.pid = pid;
        this.appId = appId;
        this.appKey = appKey;
    }

    @Override
    public void run() {
        adapter.singleton = VolleySingleton.getInstance(UserApp.curApp());
        try {
            if (MtgInitManager.getInstance().isInit()) {
                adapter.loadAd(pid);
            } else {
                MtgInitManager.getInstance().initSDK(adapter.ctx, appId, appKey, new MtgInitCallback(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
