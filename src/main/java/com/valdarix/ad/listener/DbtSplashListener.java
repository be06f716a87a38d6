package com.valdarix.ad.listener;

import ads.sdk.listener.SplashAdsListener;

/**
 * No-op SplashAdsListener; subclasses override only the callbacks they need, as VALDARIXAds does.
 */
public class DbtSplashListener implements SplashAdsListener {

    /**
     * 广告关闭回调
     */
    @Override
    public void onCloseAd() {

    }

    /**
     * 拉取广告成功回调
     */
    @Override
    public void onReceiveAdSuccess() {

    }

    /**
     * 拉取广告失败回调
     */
    @Override
    public void onReceiveAdFailed(String errMsg) {

    }

    /**
     * 广告显示回调
     */
    @Override
    public void onShowAd() {

    }

    /**
     * 广告点击回调
     */
    @Override
    public void onClickAd() {

    }
}
