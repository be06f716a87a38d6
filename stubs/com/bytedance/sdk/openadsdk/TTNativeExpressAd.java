// Stand-in for the Pangle (openadsdk) SDK's express (SDK-rendered) ad, written for this project from how its code calls it.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import sdkstub.StubAds;

/**
 * render() builds the express view, a frame showing the title, sized as the slot asked (dp, 0 =
 * free). Its first attachment to a window is the show and a tap on it the click, both with
 * interaction type 4; this stand-in never dismisses on its own.
 */
public class TTNativeExpressAd {

    private static final int INTERACTION_TYPE = 4;
    private static final int RENDER_FAIL_NO_CONTEXT = 107;

    private final String mTitle;
    private final float mWidth;
    private final float mHeight;
    private final Context mContext;
    private AdInteractionListener mListener;
    private View mView;
    private boolean mShown;
    private boolean mDestroyed;

    TTNativeExpressAd(StubAds.Ad ad, AdSlot slot, Context context) {
        mTitle = ad.title;
        mWidth = slot == null ? 0 : slot.getExpressViewAcceptedWidth();
        mHeight = slot == null ? 0 : slot.getExpressViewAcceptedHeight();
        mContext = context;
    }

    public void setExpressInteractionListener(AdInteractionListener listener) {
        mListener = listener;
    }

    /**
     * Answers on the main thread: onRenderSuccess with the view, or onRenderFail without a context.
     */
    public void render() {
        StubSupport.post(() -> {
            AdInteractionListener listener = mListener;
            if (mDestroyed || listener == null) {
                return;
            }
            if (mContext == null) {
                listener.onRenderFail(null, "no context", RENDER_FAIL_NO_CONTEXT);
                return;
            }
            if (mView == null) {
                mView = buildView();
            }
            listener.onRenderSuccess(mView, mWidth, mHeight);
        });
    }

    /**
     * No more callbacks after this.
     */
    public void destroy() {
        mDestroyed = true;
        mListener = null;
    }

    private View buildView() {
        FrameLayout view = new FrameLayout(mContext);
        TextView title = new TextView(mContext);
        title.setText(mTitle);
        view.addView(title, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        view.setOnClickListener(v -> {
            AdInteractionListener listener = mListener;
            if (listener != null) {
                listener.onAdClicked(v, INTERACTION_TYPE);
            }
        });
        StubSupport.onFirstAttach(view, () -> {
            AdInteractionListener listener = mListener;
            if (mShown || listener == null) {
                return;
            }
            mShown = true;
            listener.onAdShow(view, INTERACTION_TYPE);
        });
        return view;
    }

    public interface AdInteractionListener {

        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);

        void onAdDismiss();
    }
}
