/*
 * Shows a white full-screen overlay with the app's label centred on it for SHOW_TIME (2000 ms),
 * then removes it. showVSplashWindow checks the online switch, that the context is an Activity and
 * that it is not finishing, then moves to the UI thread, where addWindow builds and attaches the
 * view. mWindow marks a window on screen, so calls made while one is up do nothing; the delayed
 * task clears it after removal, which allows the next show.
 */
package ads.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.weltaria.common.BaseActivityHelper;

/**
 * The "V splash" window: a full-screen view with the app's name, shown for 2 s.
 */
public class VSplashManager {

    private static final long SHOW_TIME = 2000;

    private static final VSplashManager sInstance = new VSplashManager();

    /**
     * Window now on screen, or null; only read and written on the main thread, by addWindow and
     * its delayed removal task.
     */
    private FrameLayout mWindow;

    public static VSplashManager getInstance() {
        return sInstance;
    }

    /**
     * Shown only when the online parameter show_vsplash is "1" and context is an Activity.
     */
    public void showVSplashWindow(Context context) {
        if (!TextUtils.equals("1", BaseActivityHelper.getOnlineConfigParams("show_vsplash"))) {
            LogUtil.LogDByDebug("VSplash off by online param");
            return;
        }
        if (!(context instanceof Activity)) {
            LogUtil.LogDByDebug("VSplash needs an Activity");
            return;
        }
        final Activity activity = (Activity) context;
        // Checked before posting; the activity can still start finishing before the posted task
        // runs.
        if (activity.isFinishing()) {
            LogUtil.LogDByDebug("VSplash activity finishing");
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                addWindow(activity);
            }
        });
    }

    private void addWindow(Activity activity) {
        // One window at a time.
        if (mWindow != null) {
            return;
        }
        final FrameLayout window = new FrameLayout(activity);
        window.setBackgroundColor(Color.WHITE);
        // Keeps touches from reaching the game under the window.
        window.setClickable(true);
        TextView name = new TextView(activity);
        // Shows the application label as loaded through the package manager.
        name.setText(activity.getApplicationInfo().loadLabel(activity.getPackageManager()));
        name.setTextColor(Color.BLACK);
        name.setTextSize(24);
        window.addView(name, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Added over the activity's existing content, filling it in both directions.
        activity.addContentView(window, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mWindow = window;
        LogUtil.LogDByDebug("VSplash show");
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // Removes through the current parent; if the view has already lost its parent,
                // removal is skipped.
                ViewGroup parent = (ViewGroup) window.getParent();
                if (parent != null) {
                    parent.removeView(window);
                }
                // Cleared even when nothing was removed, so a later show is never blocked.
                mWindow = null;
                LogUtil.LogDByDebug("VSplash removed");
            }
        }, SHOW_TIME);
    }
}
