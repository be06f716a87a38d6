/*
 * Maps local bidder names to bid-server platform ids from BidParams and back, and tells whether a
 * name is a known bidder. Only GDT_BIDDER and MTG_BIDDER have ids; the other three names count as
 * bidders but map to none.
 */
package app.bid.filter;

import bidding.info.BidParams;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 本地出价方名称与竞价服务端平台id的对照
 */
public class BidderFilter {

    private static final Map<String, Integer> REMOTE_IDS = new HashMap<>();
    private static final List<String> BIDDERS = Arrays.asList("GDT_BIDDER", "MTG_BIDDER", "KS_BIDDER", "KS_HALFBIDDER", "REMOTE_BIDDER");

    static {
        REMOTE_IDS.put("GDT_BIDDER", BidParams.GDT_ID);
        REMOTE_IDS.put("MTG_BIDDER", BidParams.MTG_ID);
    }

    /**
     * null: the bidder is not sent to the bid server.
     */
    public static String remoteNameFromBidderName(String bidderName) {
        Integer remoteId = REMOTE_IDS.get(bidderName);
        return remoteId == null ? null : String.valueOf(remoteId);
    }

    /**
     * null: no local bidder has this remote id.
     */
    public static String bidderNameFromRemoteName(int remoteId) {
        for (Map.Entry<String, Integer> entry : REMOTE_IDS.entrySet()) {
            // The Integer unboxes for the comparison, so ids match by value; if two names shared
            // an id, the HashMap's unspecified order would pick one.
            if (entry.getValue() == remoteId) {
                return entry.getKey();
            }
        }
        return null;
    }

    public static boolean isBidder(String entryName) {
        return BIDDERS.contains(entryName);
    }
}
