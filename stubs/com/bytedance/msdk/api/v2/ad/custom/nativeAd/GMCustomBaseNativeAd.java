// Stand-in for the GroMore mediation (msdk) SDK's custom network native ad base, written for this project from how its code calls it.
package com.bytedance.msdk.api.v2.ad.custom.nativeAd;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One ad a custom network adapter hands the mediation. The adapter sets what it shows and reports
 * what happens to it through the call* methods, each recorded in getEvents() in order: "show",
 * "click", "render_success WxH" (the floats as given, e.g. "render_success -1.0x-2.0") and
 * "render_fail CODE MSG". The hooks the host calls do nothing unless overridden.
 */
public class GMCustomBaseNativeAd {

    private static final String TAG = "StubGMCustomNativeAd";

    private final List<String> mEvents = new CopyOnWriteArrayList<>();
    private volatile String mTitle;
    private volatile int mAdImageMode;
    private volatile boolean mExpressAd;
    private volatile double mBiddingPrice;

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    // What else the ad shows: nothing here reads it.

    public void setDescription(String description) {
    }

    public void setImageUrl(String imageUrl) {
    }

    public void setIconUrl(String iconUrl) {
    }

    /**
     * 3 image, 5 video.
     */
    public void setAdImageMode(int mode) {
        mAdImageMode = mode;
    }

    public boolean isExpressAd() {
        return mExpressAd;
    }

    public void setExpressAd(boolean expressAd) {
        mExpressAd = expressAd;
    }

    public double getBiddingPrice() {
        return mBiddingPrice;
    }

    public void setBiddingPrice(double price) {
        mBiddingPrice = price;
    }

    // Hooks the host calls.

    /**
     * For a self-render ad: the app's container and the views in it that should answer taps.
     */
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews) {
    }

    /**
     * For an express ad: asks the network to render; the answer comes as callNativeRender*.
     */
    public void render() {
    }

    /**
     * For an express ad: the view the app adds to its layout; null here.
     */
    public View getExpressView() {
        return null;
    }

    public void onDestroy() {
    }

    // Reports the adapter makes.

    public void callNativeAdShow() {
        record("show");
    }

    public void callNativeAdClick() {
        record("click");
    }

    public void callNativeRenderSuccess(float width, float height) {
        record("render_success " + width + "x" + height);
    }

    public void callNativeRenderFail(View view, String msg, int code) {
        record("render_fail " + code + " " + msg);
    }

    /**
     * A snapshot of the reports so far, oldest first.
     */
    public List<String> getEvents() {
        return new ArrayList<>(mEvents);
    }

    private void record(String event) {
        Log.d(TAG, event + " " + this);
        mEvents.add(event);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{title=" + mTitle + ", mode=" + mAdImageMode + ", express=" + mExpressAd
                + ", price=" + mBiddingPrice + "}";
    }
}
