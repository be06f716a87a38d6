/*
 * Runs RemoteBidder against a local BidServer, with a GDT bidder on platform 1 and an MTG bidder
 * on platform 15. It builds an encoded payload, requests an auction and reports wins and losses
 * back to the server. Each test reads the server's records to see what was sent. The setup gives
 * the app a main activity before any request.
 */
package app.bid.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.Base64;

import ads.mediation.bidding.format.AdFormat;
import app.bid.api.NamedBidder;
import app.bid.gdt.GdtBidder;
import app.bid.model.BidEntry;
import app.bid.mtg.MtgBidder;
import bidserver.BidServer;

import com.weltaria.common.UserAppHelper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class RemoteBidderTest {

    private BidServer server;

    @Before
    public void setUp() throws Exception {
        UserAppHelper.getInstance().setMainAct(Robolectric.buildActivity(Activity.class).setup().get());
        // Port 0 lets the server take any free port; getBaseUrl gives the address to use.
        server = BidServer.start(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private RemoteBidder remoteBidder(String base) {
        List<NamedBidder> bidders = Arrays.asList(
                new GdtBidder.GdtBidderData("gdtApp", "p1_120", 1, AdFormat.INTERSTITIAL, "", "4.5").build(),
                new MtgBidder.MtgBidderData("mtgApp", "p2_90", 15, AdFormat.INTERSTITIAL, "", "16.4").build());
        return (RemoteBidder) new RemoteBidder.Builder().setAuctionUrlBase(base).setBidders(bidders).build();
    }

    /**
     * The newest record, the one the last notice sent.
     */
    private String lastRecord() {
        List<String> records = server.getRecords();
        return records.get(records.size() - 1);
    }

    @Test
    public void auctionGivesThePricedWinnerAndReportsItsNurlOnce() {
        RemoteBidder remote = remoteBidder(server.getBaseUrl());
        // With the server's default prices the GDT bid wins, priced 2.5, with currency tk-1.
        BidResponse response = remote.requestBids("a1");

        assertEquals(1, response.getBids().size());
        RemoteBid bid = response.getBids().get(0);
        assertEquals("GDT_BIDDER", bid.getBidderName());
        assertEquals(2.5, bid.getPrice(), 1e-9);
        assertEquals(1, bid.getPlatId());
        assertEquals("tk-1", bid.getCurrency());

        remote.notifyDisplayWinner("", new BidEntry(bid, bid.getPrice(), bid.getBidderName()), 0, "a1");
        // A bidding win reports the nurl with its price macro left unfilled, and no lurls.
        assertTrue(lastRecord(), lastRecord().matches("reportRes \\{\"lurls\":\\[],\"nurls\":\\[\".*/BiddingServer/notice/win\\?auction=1&price=\\$\\{AUCTION_PRICE}\"]}"));
        int count = server.getRecords().size();
        // The same auction a second time adds no record: its notification is sent once.
        remote.notifyDisplayWinner("", new BidEntry(bid, bid.getPrice(), bid.getBidderName()), 0, "a1");
        assertEquals(count, server.getRecords().size());
    }

    @Test
    public void waterfallWinReportsTheLurlWithItsMacrosFilled() {
        // Raising platform 15's price makes the MTG bid the winner.
        server.setPrice(15, 3000);
        RemoteBidder remote = remoteBidder(server.getBaseUrl());
        RemoteBid bid = remote.requestBids("a2").getBids().get(0);
        assertEquals("MTG_BIDDER", bid.getBidderName());
        assertEquals(15, bid.getPlatId());

        // the price is sent with a point whatever the device's locale
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            // With no winning entry only the lurl is sent, and 0.001 shows as 638.00, the same
            // scaling RemoteBidTest checks with 0.0025 and 1595.00.
            remote.notifyDisplayWinner("", null, 0.001, "a2");
        } finally {
            Locale.setDefault(locale);
        }
        assertTrue(lastRecord(), lastRecord().contains("seat=waterfall&price=638.00&loss=1\"],\"nurls\":[]"));
    }

    @Test
    public void payloadCarriesEachBidderUnderItsOwnKey() throws Exception {
        String payload = remoteBidder(server.getBaseUrl()).buildPayload("a3");
        assertTrue(payload.startsWith("ENCODE_DATA="));
        // 12 is the length of the "ENCODE_DATA=" prefix; the rest is URL-safe Base64 of the
        // request JSON.
        JSONObject request = new JSONObject(new String(Base64.decode(payload.substring(12), Base64.URL_SAFE), "UTF-8"));

        // Impressions, app ids and buyer ids are each keyed by the platform id as a string.
        JSONObject gdt = request.getJSONObject("impList").getJSONArray("1").getJSONObject(0);
        assertEquals("p1_120", gdt.getString("tagId"));
        assertEquals(5, gdt.getJSONObject("video").getInt("minDuration"));
        JSONObject mtg = request.getJSONObject("impList").getJSONArray("15").getJSONObject(0);
        assertEquals("16.4", mtg.getString("displayManagerVer"));
        assertEquals("gdtApp", request.getJSONObject("app").getJSONObject("appId").getString("1"));
        assertEquals("mtgApp", request.getJSONObject("app").getJSONObject("appId").getString("15"));
        assertTrue(request.getJSONObject("ext").getJSONObject("buyerId").has("15"));
        assertEquals("CNY", request.getString("currency"));
    }

    @Test
    public void stoppedServerGivesNoBids() {
        String base = server.getBaseUrl();
        // The server is stopped before the request, so the auction call fails; the result is an
        // empty bid list and empty notification data, not an exception.
        server.stop();
        RemoteBidder remote = remoteBidder(base);
        BidResponse response = remote.requestBids("a4");
        assertTrue(response.getBids().isEmpty());
        assertEquals("", response.getNotificationData());
    }
}
