// Stand-in for the GDT ad SDK's express (template) native ad view, written for this project from how its code calls it.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import sdkstub.StubAds;

/**
 * Its values are a copy of the stand-in setting taken at load time. render() (posted) builds the
 * content: a title TextView inside a clickable frame, and a close ImageView (content description
 * "close") at the top end. A tap on the content reports onADClicked, the close onADClosed; the
 * first attachment to a window reports onADExposure. Nothing is reported after destroy().
 */
public class NativeExpressADView extends FrameLayout {

    private static final int CLOSE_SIZE_DP = 24;

    private final Handler mMain = new Handler(Looper.getMainLooper());
    private final String mTitle;
    private final String mDesc;
    private final int mEcpm;
    private final ADSize mAdSize;
    private final NativeExpressAD.NativeExpressADListener mListener;
    private volatile boolean mDestroyed;
    private boolean mExposed;

    /**
     * A "%s" in the setting's description names the placement the ad was loaded for.
     */
    NativeExpressADView(Context context, StubAds.Ad ad, String posId, ADSize adSize,
                        NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        mTitle = ad.title;
        mDesc = ad.desc != null && ad.desc.contains("%s") ? String.format(ad.desc, posId) : ad.desc;
        mEcpm = ad.ecpm;
        mAdSize = adSize;
        mListener = listener;
    }

    public int getECPM() {
        return mEcpm;
    }

    /**
     * Builds (or rebuilds) the content on the main thread, then reports onRenderFail for an empty
     * title, else onRenderSuccess.
     */
    public void render() {
        mMain.post(() -> {
            if (mDestroyed) {
                return;
            }
            buildContent();
            if (mListener == null) {
                return;
            }
            if (TextUtils.isEmpty(mTitle)) {
                mListener.onRenderFail(this);
            } else {
                mListener.onRenderSuccess(this);
            }
        });
    }

    private void buildContent() {
        removeAllViews();
        Context context = getContext();

        FrameLayout content = new FrameLayout(context);
        content.setContentDescription(mDesc);
        content.setOnClickListener(v -> clicked());
        TextView title = new TextView(context);
        title.setText(mTitle);
        title.setOnClickListener(v -> clicked());
        content.addView(title, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(content, new FrameLayout.LayoutParams(size(mAdSize.getWidth()), size(mAdSize.getHeight())));

        ImageView close = new ImageView(context);
        close.setContentDescription("close");
        close.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        close.setOnClickListener(v -> closed());
        int closeSize = dp(CLOSE_SIZE_DP);
        addView(close, new FrameLayout.LayoutParams(closeSize, closeSize, Gravity.TOP | Gravity.END));
    }

    private int size(int value) {
        if (value == ADSize.FULL_WIDTH) {
            return ViewGroup.LayoutParams.MATCH_PARENT;
        }
        if (value <= 0) {
            return ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        return dp(value);
    }

    private int dp(int value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()));
    }

    private void clicked() {
        if (!mDestroyed && mListener != null) {
            mListener.onADClicked(this);
        }
    }

    private void closed() {
        if (!mDestroyed && mListener != null) {
            mListener.onADClosed(this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mExposed || mDestroyed || mListener == null) {
            return;
        }
        mExposed = true;
        mListener.onADExposure(this);
    }

    /**
     * Leaves its parent (at once on the main thread, else posted); no callback is sent after this.
     */
    public void destroy() {
        mDestroyed = true;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            removeFromParent();
        } else {
            mMain.post(this::removeFromParent);
        }
    }

    private void removeFromParent() {
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(this);
        }
    }

    @Override
    public String toString() {
        return "NativeExpressADView{title=" + mTitle + ", ecpm=" + mEcpm + ", size=" + mAdSize + "}";
    }
}
