/*
 * Sends debug messages to logcat under three tags and, for the general tag only, mirrors them into
 * an optional on-screen TextView. Until setLogView has attached a view, appendLogView keeps
 * nothing, so those messages reach logcat only. sLogLines, sLogView and sMainHandler are shared
 * between caller threads and the UI thread, and every access to them locks sLogLines. The overlay
 * shows at most the last LOG_VIEW_LINES messages.
 */
package ads.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.weltaria.common.BaseActivityHelper;

import java.util.LinkedList;

/**
 * 调试日志
 */
public class LogUtil {

    private static final String TAG = "DBT-AdsSdk";
    private static final String TAG_TIMER = "DBT-Timer";
    private static final String TAG_FEED = "DBT-Feed";
    private static final int LOG_VIEW_LINES = 20;

    private static final LinkedList<String> sLogLines = new LinkedList<>();
    /**
     * Main-looper handler created by the first setLogView; appendLogView posts text updates
     * through it because views may only be changed on the UI thread.
     */
    private static Handler sMainHandler;
    private static TextView sLogView;

    public static void LogDByDebug(String msg) {
        Log.d(TAG, msg);
        appendLogView(msg);
    }

    public static void LogDByTimerDebug(String msg) {
        Log.d(TAG_TIMER, msg);
    }

    public static void LogDByFeedDebug(String msg) {
        Log.d(TAG_FEED, msg);
    }

    /**
     * Adds the on-screen debug log to an Activity when the online parameter show_log_view is "1".
     */
    public static void setLogView(Context context) {
        if (!(context instanceof Activity)) {
            return;
        }
        // TextUtils.equals also accepts a null parameter value, which counts as off like any value
        // other than exactly "1".
        if (!TextUtils.equals("1", BaseActivityHelper.getOnlineConfigParams("show_log_view"))) {
            return;
        }
        final Activity activity = (Activity) context;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TextView view = new TextView(activity);
                view.setTextSize(10);
                view.setTextColor(Color.WHITE);
                // ARGB colour with alpha 0x88 gives a half-transparent black band, so the white
                // text stays readable over the game.
                view.setBackgroundColor(0x88000000);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                        Gravity.BOTTOM);
                activity.addContentView(view, params);
                synchronized (sLogLines) {
                    // A second call replaces the earlier view.
                    if (sLogView != null && sLogView.getParent() instanceof ViewGroup) {
                        ((ViewGroup) sLogView.getParent()).removeView(sLogView);
                    }
                    if (sMainHandler == null) {
                        sMainHandler = new Handler(Looper.getMainLooper());
                    }
                    sLogView = view;
                    // Fills the new view with lines already buffered; lines are only buffered
                    // while an earlier view existed, so a first call starts empty.
                    view.setText(TextUtils.join("\n", sLogLines));
                }
            }
        });
    }

    /**
     * Keeps the last lines and shows them in the log view, if there is one.
     */
    private static void appendLogView(String msg) {
        Handler handler;
        synchronized (sLogLines) {
            // Without an overlay the message is neither kept nor shown, so lines logged before
            // setLogView never appear in it.
            if (sLogView == null) {
                return;
            }
            sLogLines.add(msg);
            // Trims from the front: the 21st kept message evicts the first, leaving messages 2 to
            // 21 on screen.
            while (sLogLines.size() > LOG_VIEW_LINES) {
                sLogLines.removeFirst();
            }
            // The handler is copied under the lock and used after it, so the caller does not hold
            // the lock while queuing the update.
            handler = sMainHandler;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Joins under the same lock because other threads may append to the list while the
                // UI thread reads it.
                synchronized (sLogLines) {
                    if (sLogView != null) {
                        sLogView.setText(TextUtils.join("\n", sLogLines));
                    }
                }
            }
        });
    }
}
