package com.valdarix.ad.listener;

import ads.sdk.listener.NativeAdsListener;

import com.jh.adapters.kuaishou.AdapterBase;

import java.util.HashMap;

/**
 * 原生广告回调
 */
public class DbtNativeListener implements NativeAdsListener {
    /**
     * 收到广告成功
     */
    @Override
    public void onReceiveNativeAdSuccess(AdapterBase adapter, HashMap<String, Object> infoMap) {

    }

    /**
     * 收到广告失败
     */
    @Override
    public void onReceiveNativeAdFailed(AdapterBase adapter, String error) {

    }

    /**
     * 广告展示
     */
    @Override
    public void onShowNativeAd(AdapterBase adapter) {

    }

    /**
     * 广告关闭
     */
    @Override
    public void onNativeAdClose(AdapterBase adapter) {

    }

    /**
     * 广告可见情况
     */
    @Override
    public void onNativeAdVisible(AdapterBase adapter,int isVisible) {

    }

    /**
     * 点击广告回调
     */
    @Override
    public void onClickNativeAd(AdapterBase adapter) {

    }

}
