package ads.sdk.util;

import android.os.SystemClock;

/**
 * Time spent per state: 0 game, 1 interstitial, 2 banner, 3 video.
 */
public class TimerReporter {

    public static final int STATE_GAME = 0;
    public static final int STATE_INTERS = 1;
    public static final int STATE_BANNER = 2;
    public static final int STATE_VIDEO = 3;

    private static final TimerReporter sInstance = new TimerReporter();

    private final long[] mTotals = new long[4];
    private int mState = STATE_GAME;
    // Start of the running period; -1 while the clock is stopped.
    private long mStartTime = -1;

    public static TimerReporter getInstance() {
        return sInstance;
    }

    /**
     * Adds the time since the last change to the previous state, then switches to state.
     * With toBackground the clock stays stopped until the next change.
     */
    public synchronized void changeReportType(int state, boolean toBackground) {
        if (!isValid(state)) {
            LogUtil.LogDByTimerDebug("changeReportType unknown state " + state);
            return;
        }
        long now = SystemClock.elapsedRealtime();
        if (mStartTime >= 0) {
            long spent = now - mStartTime;
            mTotals[mState] += spent;
            LogUtil.LogDByTimerDebug("state " + mState + " +" + spent + "ms total " + mTotals[mState]
                    + "ms, next state " + state + (toBackground ? " (background)" : ""));
        }
        mState = state;
        mStartTime = toBackground ? -1 : now;
    }

    /**
     * Total ms of the state, without the running period.
     */
    public synchronized long getReportTime(int state) {
        return isValid(state) ? mTotals[state] : 0;
    }

    private static boolean isValid(int state) {
        return state >= STATE_GAME && state <= STATE_VIDEO;
    }
}
