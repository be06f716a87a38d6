package com.valdarix.ad.listener;

import ads.sdk.listener.AdSdkManager;

/**
 * 视频广告回调
 */
public class DbtVideoListener implements AdSdkManager {

    /**
     * 视频已经加载好了回调
     */
    @Override
    public void onVideoAdLoaded() {

    }

    /**
     * 视频加载失败回调
     */
    @Override
    public void onVideoAdFailedToLoad(String errMsg) {

    }

    /**
     * 视频播放开始回调
     */
    @Override
    public void onVideoStarted() {

    }

    /**
     * 颁发奖励
     */
    @Override
    public void onVideoRewarded(String str) {

    }

    /**
     * 视频播放完毕回调
     */
    @Override
    public void onVideoCompleted(){

    }

    /**
     * 视频广告点击回调
     */
    @Override
    public void onVideoAdClick() {

    }

    /**
     * 视频关闭
     */
    @Override
    public void onVideoAdClosed() {

    }


}
