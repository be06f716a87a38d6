/*
 * Checks that GDT and MTG bidders send their win notices to the URLs in the app's settings, and
 * only for an auction id they have bid in, by reading what reaches a local BidServer.
 */
package app.bid.gdt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import ads.mediation.bidding.format.AdFormat;
import app.bid.api.Bidder;
import app.bid.model.BidEntry;
import app.bid.model.SortedWaterfall;
import app.bid.mtg.MtgBidder;
import app.config.AppConfig;
import bidserver.BidServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GdtBidderTest {

    @Test
    public void winNoticesGoToTheConfiguredUrlsOnlyForAKnownAuctionWhateverTheImpressionId() throws Exception {
        // the win-notice URLs of the shipped settings name the bid server stand-in's port
        String noticeUrl = new JSONObject(AppConfig.getConfiguration()).getJSONObject("gdt").getString("notice_url");
        // The server listens on the port of the configured notice URL, so notices from the bidders
        // land in its records.
        BidServer server = BidServer.start(Uri.parse(noticeUrl).getPort());
        try {
            Bidder gdt = (Bidder) new GdtBidder.GdtBidderData("app", "7020_120", 1, AdFormat.BANNER, "", "").build();
            Bidder mtg = (Bidder) new MtgBidder.MtgBidderData("app", "1460_90", 15, AdFormat.BANNER, "", "").build();
            BidEntry entry = new BidEntry(null, 2.5, GdtBidder.NAME);

            // No bid was requested for auction "x", so this notice must send nothing.
            gdt.notifyDisplayWinner("x", entry, "x");
            assertTrue(server.getRecords().isEmpty());

            assertEquals(GdtBidder.NAME, gdt.requestBid("a1").getBidderName());
            gdt.notifyDisplayWinner("a1", entry, "imp-1");
            mtg.requestBid("a1");
            SortedWaterfall waterfall = new SortedWaterfall();
            waterfall.insert(entry);
            // MTG learns of the win through a waterfall holding the GDT entry, by
            // notifyBidderWinner rather than notifyDisplayWinner.
            mtg.notifyBidderWinner("a1", waterfall, "imp-2");

            List<String> records = server.getRecords();
            // The prices 120 and 90 match the numbers after the underscore in each bidder's
            // placement id.
            assertEquals("GET /notice/gdt?seat=com.weltaria.common&price=120", records.get(0));
            assertEquals("GET /notice/mtg?seat=com.weltaria.common&price=90", records.get(1));
        } finally {
            server.stop();
        }
    }
}
