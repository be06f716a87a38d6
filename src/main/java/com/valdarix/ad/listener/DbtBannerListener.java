package com.valdarix.ad.listener;

import ads.sdk.listener.BannerAdsListener;

/**
 * No-op BannerAdsListener; subclasses override only the callbacks they need, as VALDARIXAds does.
 */
public class DbtBannerListener implements BannerAdsListener {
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
     * 点击广告回调
     */
    @Override
    public void onClickAd() {

    }
}
