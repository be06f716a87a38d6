package com.weltaria.common.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Start times of timed events, by event name, for this process.
 */
public class EventTimeTracker {

    private static final EventTimeTracker instance = new EventTimeTracker();

    private final Map<String, Long> mStartTimes = new ConcurrentHashMap<>();

    public static EventTimeTracker getInstance() {
        return instance;
    }

    public void setTrackTime(String event, long timeMs) {
        mStartTimes.put(event, timeMs);
    }

    /**
     * Milliseconds since the event's start, or null when it was never started.
     */
    public Long getNowTimeDiffFromEvent(String event) {
        Long start = mStartTimes.get(event);
        return start == null ? null : System.currentTimeMillis() - start;
    }
}
