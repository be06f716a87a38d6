/*
 * Checks how RemoteBid reads an auction response and how BidWinnerNotifier fills the loss URL.
 * response builds a reply with one seat bid for the given adzTag and platform, whose lurl carries
 * the seat, price and loss macros.
 */
package app.bid.remote;

import static org.junit.Assert.assertEquals;

import android.util.Base64;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RemoteBidTest {

    private static JSONObject response(String adzTag, int platId) throws Exception {
        return new JSONObject("{\"price\":4200,\"platId\":" + platId + ",\"token\":\"tk\",\"bidId\":\"bi\","
                + "\"seatBid\":[{\"bid\":[{\"adzTag\":\"" + adzTag + "\",\"price\":4100.0,"
                + "\"nurl\":\"n\",\"lurl\":\"l?s=${AUCTION_SEAT_ID}&p=${AUCTION_PRICE}&x=${AUCTION_LOSS}\"}]}]}");
    }

    @Test
    public void currencyComesFromBidIdForPlatform15AndFromTokenOtherwise() throws Exception {
        // Platform 15 names the MTG bidder and takes its currency from bidId; the top-level price
        // 4200 reads as 4.2, while the seat bid's 4100.0 becomes the pre-price.
        RemoteBid mtg = new RemoteBid(response("15", 15));
        assertEquals("MTG_BIDDER", mtg.getBidderName());
        assertEquals("bi", mtg.getCurrency());
        assertEquals(4.2, mtg.getPrice(), 1e-9);
        assertEquals(4100, mtg.getPrePrice());

        assertEquals("tk", new RemoteBid(response("1", 1)).getCurrency());
    }

    @Test
    public void unknownAdzTagKeepsItsIdAsNameAndNoPrice() throws Exception {
        RemoteBid bid = new RemoteBid(response("999", 1));
        // An adzTag the code does not know is kept as the name, with price 0 and no currency.
        assertEquals("999", bid.getBidderName());
        assertEquals(0, bid.getPrice(), 0);
        assertEquals("", bid.getCurrency());
    }

    @Test
    public void badResponseGivesAnUnpricedBidAndNoNotificationData() throws Exception {
        RemoteBid bid = new RemoteBid(new JSONObject("{\"price\":100}"));
        assertEquals("", bid.getBidderName());
        assertEquals(0, bid.getPrice(), 0);
        assertEquals("", BaseAdapter.parseNotificationDataResponse(new JSONObject("{}")));
    }

    /**
     * Encodes the seat bid as the notification, then undoes the payload: strips "ENCODE_DATA=",
     * Base64-decodes the rest URL-safe and returns the first lurl.
     */
    private static String report(String adzTag, double price) throws Exception {
        String notification = response(adzTag, 1).getJSONArray("seatBid").getJSONObject(0).getJSONArray("bid").getJSONObject(0).toString();
        String payload = new BidWinnerNotifier("", "a", notification).buildPayload(null, price);
        String json = new String(Base64.decode(payload.substring("ENCODE_DATA=".length()), Base64.URL_SAFE), "UTF-8");
        return new JSONObject(json).getJSONArray("lurls").getString(0);
    }

    @Test
    public void lurlPriceIsScaledByTheRateExceptForAdzTag789() throws Exception {
        // 0.0025 appears as 2.50 for adzTag 789 but as 1595.00 for adzTag 1, 638 times larger; in
        // both the seat becomes "waterfall" and the loss 1.
        assertEquals("l?s=waterfall&p=1595.00&x=1", report("1", 0.0025));
        assertEquals("l?s=waterfall&p=2.50&x=1", report("789", 0.0025));
        assertEquals("", new BidWinnerNotifier("", "a", null).buildPayload(null, 1));
    }
}
