// Stand-in for the KS (kwad) ad SDK's full-screen ad page, written for this project from how its code calls it.
package com.kwad.sdk.api;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One showing of a full-screen ad: an overlay on the Activity that takes all touches, a "video" of
 * KsStub.playSeconds seconds timed on the main thread, a tap on the text as the ad click, and a
 * close button at the top right. Shared by the reward, full-screen video and interstitial ads.
 */
final class FullScreenPlayer {

    /**
     * What the ad turns into its own listener's calls; all on the main thread.
     */
    interface Events {

        void started();

        void clicked();

        void ended();

        void closed(boolean beforeEnd);
    }

    private static final String TAG = "StubKsFullScreen";

    private final Handler mMain = new Handler(Looper.getMainLooper());
    private final Events mEvents;
    private final Runnable mEnd = this::end;
    private FrameLayout mOverlay;
    private boolean mEnded;
    private boolean mClosed;

    private FullScreenPlayer(Events events) {
        mEvents = events;
    }

    /**
     * False (and nothing happens) without an Activity.
     */
    static boolean show(Activity activity, String title, Events events) {
        if (activity == null) {
            Log.w(TAG, "show without an Activity");
            return false;
        }
        FullScreenPlayer player = new FullScreenPlayer(events);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            player.open(activity, title);
        } else {
            player.mMain.post(() -> player.open(activity, title));
        }
        return true;
    }

    private void open(Activity activity, String title) {
        FrameLayout overlay = new FrameLayout(activity);
        overlay.setBackgroundColor(Color.BLACK);
        overlay.setClickable(true);
        TextView text = new TextView(activity);
        text.setText(title + "\nvideo");
        text.setTextColor(Color.WHITE);
        text.setGravity(Gravity.CENTER);
        text.setOnClickListener(v -> {
            if (!mClosed) {
                mEvents.clicked();
            }
        });
        overlay.addView(text, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        ImageView close = new ImageView(activity);
        close.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        close.setContentDescription("close");
        close.setOnClickListener(v -> close());
        int size = (int) (48 * activity.getResources().getDisplayMetrics().density);
        overlay.addView(close, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END));
        activity.addContentView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mOverlay = overlay;
        mMain.post(() -> {
            if (mClosed) {
                return;
            }
            mEvents.started();
            mMain.postDelayed(mEnd, Math.max(0, KsStub.playSeconds) * 1000L);
        });
    }

    private void end() {
        if (mClosed || mEnded) {
            return;
        }
        mEnded = true;
        mEvents.ended();
    }

    /**
     * Cancels a pending end, removes the overlay, then reports.
     */
    private void close() {
        if (mClosed) {
            return;
        }
        mClosed = true;
        mMain.removeCallbacks(mEnd);
        ViewParent parent = mOverlay.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(mOverlay);
        }
        mEvents.closed(!mEnded);
    }
}
