package com.valdarix.ad.listener;

import lib.ads.listener.NativeAdListener;

import com.jh.adapters.kuaishou.BaseAdAdapter;

import java.util.HashMap;

/**
 * 原生广告回调
 */
public class DbtNativeListener implements NativeAdListener {
    /**
     * 收到广告成功
     */
    @Override
    public void onReceiveNativeAdSuccess(BaseAdAdapter DbtBaseAdapter, HashMap<String, Object> infoMap) {

    }

    /**
     * 收到广告失败
     */
    @Override
    public void onReceiveNativeAdFailed(BaseAdAdapter DbtBaseAdapter, String str) {

    }

    /**
     * 广告展示
     */
    @Override
    public void onShowNativeAd(BaseAdAdapter DbtBaseAdapter) {

    }

    /**
     * 广告关闭
     */
    @Override
    public void onNativeAdClose(BaseAdAdapter DbtBaseAdapter) {

    }

    /**
     * 广告可见情况
     */
    @Override
    public void onNativeAdVisible(BaseAdAdapter DbtBaseAdapter,int isVisible) {

    }

    /**
     * 点击广告回调
     */
    @Override
    public void onClickNativeAd(BaseAdAdapter DbtBaseAdapter) {

    }

}
