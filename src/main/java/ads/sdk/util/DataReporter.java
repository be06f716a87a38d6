package ads.sdk.util;

import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Collects analytics events, counted per name, until PutData flushes them.
 */
public class DataReporter {

    private static final DataReporter sInstance = new DataReporter();

    private final LinkedHashMap<String, Integer> mEvents = new LinkedHashMap<>();

    public static DataReporter getInstance() {
        return sInstance;
    }

    public synchronized void add(String event) {
        if (TextUtils.isEmpty(event)) {
            return;
        }
        Integer count = mEvents.get(event);
        mEvents.put(event, count == null ? 1 : count + 1);
    }

    /**
     * Writes each "event=count" to the log and clears the counts.
     */
    public synchronized void PutData() {
        for (Map.Entry<String, Integer> entry : mEvents.entrySet()) {
            LogUtil.LogDByDebug(entry.getKey() + "=" + entry.getValue());
        }
        mEvents.clear();
    }
}
