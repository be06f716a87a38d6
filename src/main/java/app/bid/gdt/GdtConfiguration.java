package app.bid.gdt;

import org.json.JSONObject;

/**
 * A bidder's part of the app configuration (AppConfig.getConfiguration()): its win-notice URL.
 */
public class GdtConfiguration {

    private String mNoticeUrl = "";

    public GdtConfiguration(String configuration) {
        this(configuration, "gdt");
    }

    protected GdtConfiguration(String configuration, String bidderKey) {
        try {
            mNoticeUrl = new JSONObject(configuration).getJSONObject(bidderKey).optString("notice_url", "");
        } catch (Exception e) {
            // no configuration for this bidder: no notice is sent
        }
    }

    public String getNoticeUrl() {
        return mNoticeUrl;
    }
}
