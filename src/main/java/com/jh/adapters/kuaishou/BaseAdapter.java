package com.jh.adapters.kuaishou;

import android.content.Context;

import com.weltaria.common.BaseActivityHelper;
import com.weltaria.common.utils.TypeUtil;

import ad.core.config.AdBase;
import ad.core.config.AdConfig2;
import ad.core.listener.AdCallback;
import ads.sdk.util.LogUtil;

/**
 * 插屏适配器基类：结果经 AdCallback 报给控制器
 */
public abstract class BaseAdapter extends AdapterBase {

    protected AdCallback adCallback;

    /**
     * Seconds before the close button shows (online parameter "delay_show_closebutton").
     */
    protected int delay_show_closeButton;

    /**
     * Close button on the left (online parameter "show_left_closebtn" = 1).
     */
    protected boolean isShowLeftCloseBtn;

    /**
     * A sham close button, which does not close (online parameter "show_sham_closebtn" = 1).
     */
    protected boolean isShowShamBtn;

    public BaseAdapter(Context context, AdConfig2 config, AdBase adPlatConfig, AdCallback adCallback) {
        super(context, config, adPlatConfig);
        this.adCallback = adCallback;
        delay_show_closeButton = TypeUtil.ObjectToIntDef(BaseActivityHelper.getOnlineConfigParams("delay_show_closebutton"), 0);
        isShowLeftCloseBtn = TypeUtil.ObjectToIntDef(BaseActivityHelper.getOnlineConfigParams("show_left_closebtn"), 0) == 1;
        isShowShamBtn = TypeUtil.ObjectToIntDef(BaseActivityHelper.getOnlineConfigParams("show_sham_closebtn"), 0) == 1;
    }

    public void notifyRequestAdSuccess() {
        setRequestResult(true);
        adCallback.onAdLoaded(this);
    }

    @Override
    public void notifyRequestAdFail(String error) {
        setRequestResult(false);
        adCallback.onAdFailedToLoad(this, error);
    }

    public void notifyShowAd() {
        onShowed();
        adCallback.onAdStarted(this);
    }

    /**
     * The show, with the ad's price (yuan).
     */
    public void notifyShowAd(String ecpm) {
        LogUtil.LogDByDebug(adPlatConfig.platId + " show ecpm : " + ecpm);
        notifyShowAd();
    }

    public void notifyShowAdError(int code, String msg) {
        LogUtil.LogDByDebug(adPlatConfig.platId + " show error " + code + " : " + msg);
    }

    /**
     * Whether the adapter may load again after a settings change.
     */
    public boolean reLoadByConfigChang() {
        return true;
    }

    public void notifyClickAd() {
        adCallback.onAdClicked(this);
    }

    public void notifyCloseAd() {
        onClosed();
        adCallback.onAdClosed(this);
    }
}
