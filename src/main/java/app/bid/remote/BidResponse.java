/*
 * Holds, in final fields, the parsed remote bids, the notification data later handed to the win
 * notifier, and the request latency in milliseconds.
 */
package app.bid.remote;

import java.util.List;

public class BidResponse {
    private final String      mNotificationData;
    private final List<RemoteBid> mBids;
    private final long        mLatency;

    public BidResponse(String notificationData, List<RemoteBid> bids, long latency) {
        mNotificationData = notificationData;
        mBids = bids;
        mLatency = latency;
    }

    public List<RemoteBid> getBids() {
        return mBids;
    }

    public long getLatency() {
        return mLatency;
    }

    public String getNotificationData() {
        return mNotificationData;
    }
}
