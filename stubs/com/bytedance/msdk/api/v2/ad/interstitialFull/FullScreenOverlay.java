// Stand-in for the GroMore mediation (msdk) SDK's full-screen ad page, written for this project from how its code calls it.
package com.bytedance.msdk.api.v2.ad.interstitialFull;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * An overlay on the Activity that takes all touches: the ad's title, a tap on which is the click,
 * and a close button (content description "close") at the top right. Main thread only.
 */
final class FullScreenOverlay {

    interface Events {

        void clicked();

        void closed();
    }

    private final FrameLayout mView;
    private boolean mClosed;

    private FullScreenOverlay(Activity activity, String title, Events events) {
        mView = new FrameLayout(activity);
        mView.setBackgroundColor(Color.BLACK);
        mView.setClickable(true);
        TextView text = new TextView(activity);
        text.setText(title);
        text.setTextColor(Color.WHITE);
        text.setGravity(Gravity.CENTER);
        text.setOnClickListener(v -> {
            if (!mClosed) {
                events.clicked();
            }
        });
        mView.addView(text, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        ImageView close = new ImageView(activity);
        close.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        close.setContentDescription("close");
        close.setOnClickListener(v -> {
            if (remove()) {
                events.closed();
            }
        });
        int size = (int) (48 * activity.getResources().getDisplayMetrics().density);
        mView.addView(close, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END));
    }

    static FullScreenOverlay open(Activity activity, String title, Events events) {
        FullScreenOverlay overlay = new FullScreenOverlay(activity, title, events);
        activity.addContentView(overlay.mView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return overlay;
    }

    /**
     * Takes the overlay off its Activity without reporting; false if it was already gone.
     */
    boolean remove() {
        if (mClosed) {
            return false;
        }
        mClosed = true;
        ViewParent parent = mView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(mView);
        }
        return true;
    }
}
