/*
 * Shared request lifecycle for ad adapters. handle(0) moves the state to REQUEST, calls
 * startRequestAd and arms a main-thread timeout. An answer through setRequestResult cancels that
 * timeout; otherwise the timeout reports a failure itself. onClosed and stopLoad return the state
 * to NONE. Only REQUEST blocks a new start.
 */
package com.jh.adapters.kuaishou;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import ad.core.config.AdBase;
import ad.core.config.AdConfig2;

import java.util.HashMap;

/**
 * 广告适配器基类：平台配置、请求状态与请求超时
 */
public abstract class AdapterBase {

    public static final int STATE_NONE = 0;
    public static final int STATE_REQUEST = 1;
    public static final int STATE_SUCCESS = 2;
    public static final int STATE_FAIL = 3;

    public Context ctx;
    public AdConfig2 adConfig;
    public AdBase adPlatConfig;

    /**
     * True once the running request has timed out; late SDK callbacks are then dropped.
     */
    protected boolean isTimeOut;

    protected int mLocation;
    protected HashMap mWinMap;
    private int mState = STATE_NONE;
    /**
     * Timeout in milliseconds, 10000 by default. It is read each time handle posts the timeout
     * runnable.
     */
    private int mReqOutTime = 10000;
    private int mShowNum;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * isTimeOut is set before requestTimeOut and the failure report, so SDK callbacks delivered
     * from then on can be recognized as late.
     */
    private final Runnable mTimeOutRunnable = new Runnable() {
        @Override
        public void run() {
            isTimeOut = true;
            requestTimeOut();
            notifyRequestAdFail("request time out");
        }
    };

    public AdapterBase(Context context, AdConfig2 config, AdBase adPlatConfig) {
        this.ctx = context;
        this.adConfig = config;
        this.adPlatConfig = adPlatConfig;
    }

    public abstract boolean isLoaded();

    public abstract boolean startRequestAd();

    public abstract void startShowAd();

    public abstract void requestTimeOut();

    public abstract void onFinishClearCache();

    public abstract void notifyRequestAdFail(String error);

    /**
     * 0: start a request, ended by the adapter's answer or by the request timeout.
     */
    public void handle(int type) {
        // Any type other than 0 is ignored, and a second start while a request is running is
        // dropped.
        if (type != 0 || mState == STATE_REQUEST) {
            return;
        }
        isTimeOut = false;
        mState = STATE_REQUEST;
        if (startRequestAd()) {
            mHandler.postDelayed(mTimeOutRunnable, mReqOutTime);
        } else {
            // In BaseAdapter and SplashAdapterBase this reaches setRequestResult(false), which
            // leaves the state FAIL rather than stuck at REQUEST.
            notifyRequestAdFail("request not started");
        }
    }

    /**
     * The request has an answer: the timeout stops and the state follows it.
     */
    protected void setRequestResult(boolean success) {
        // Cancels the pending timeout so it cannot report a failure after this answer. It does
        // nothing when no timeout is pending.
        mHandler.removeCallbacks(mTimeOutRunnable);
        mState = success ? STATE_SUCCESS : STATE_FAIL;
    }

    protected void onShowed() {
        mShowNum++;
    }

    protected void onClosed() {
        mState = STATE_NONE;
    }

    /**
     * Ends the request and clears what the adapter holds.
     */
    public void finish() {
        mHandler.removeCallbacks(mTimeOutRunnable);
        onFinishClearCache();
    }

    public void stopLoad() {
        // The adapter is marked as timed out first, so SDK callbacks that arrive during or after
        // the teardown are dropped. The state is then reset so a new request can start.
        isTimeOut = true;
        finish();
        mState = STATE_NONE;
    }

    public void reSetConfig(AdConfig2 config, AdBase adBase) {
        adConfig = config;
        adPlatConfig = adBase;
    }

    /**
     * A changed value applies from the next handle(0); a timeout already posted keeps its old
     * delay.
     */
    public void setReqOutTime(int reqOutTime) {
        mReqOutTime = reqOutTime;
    }

    public boolean getStateSuccess() {
        return mState == STATE_SUCCESS;
    }

    public boolean getStateRequest() {
        return mState == STATE_REQUEST;
    }

    public int getState() {
        return mState;
    }

    /**
     * Group * 100 + priority: the controller's cache key.
     */
    public double getAdPriorityPercent() {
        // Example: group 2 with priority 5 gives 205. Keys stay distinct only while priority is
        // between 0 and 99.
        return adPlatConfig.groupId * 100 + adPlatConfig.priority;
    }

    /**
     * Shows so far against the row's share: the lower one is shown next.
     */
    public double getShowNumPercent() {
        // A share of zero or below falls back to the raw show count, which also avoids dividing by
        // zero.
        return adPlatConfig.percent <= 0 ? mShowNum : mShowNum / adPlatConfig.percent;
    }

    public int getAdPlatId() {
        return adPlatConfig.platId;
    }

    public int getAdGroupId() {
        return adPlatConfig.groupId;
    }

    public double getAdPrice() {
        return adPlatConfig.price;
    }

    public void setWinMap(HashMap winMap) {
        mWinMap = winMap;
    }

    public void setLocation(int location) {
        mLocation = location;
    }

    public void removeFeedNativeAds() {
    }

    public void setFeedNativeVisible(int visible) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onBackPressed() {
    }
}
