/*
 * Two URL lists for reporting a bid outcome; the getters return the live lists, so callers fill
 * them directly.
 */
package app.ads.bid.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 竞价结果上报内容
 */
public class ReportPayload {

    private final List<String> lurls = new ArrayList<>();
    private final List<String> nurls = new ArrayList<>();

    public List<String> getLurls() {
        return lurls;
    }

    public List<String> getNurls() {
        return nurls;
    }
}
