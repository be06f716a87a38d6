/*
 * Checks SortedWaterfall's ordering by price, how it turns a "name,error" string into an entry,
 * and the entry it gives when empty.
 */
package app.bid.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.ads.waterfall.WaterfallEntry;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SortedWaterfallTest {

    /**
     * Flattens the waterfall in its own order to "name:price" strings, so one assertion checks
     * both order and prices.
     */
    private static List<String> names(SortedWaterfall waterfall) {
        List<String> names = new ArrayList<>();
        for (WaterfallEntry entry : waterfall.entries()) {
            names.add(entry.getEntryName() + ":" + entry.getCPMCents());
        }
        return names;
    }

    @Test
    public void entriesComeOutHighestPriceFirstAndEqualPricesAllStay() {
        SortedWaterfall waterfall = new SortedWaterfall();
        waterfall.insert(new BidEntry(null, 1.5, "A"));
        waterfall.insert(new BidEntry(null, 3.0, "B"));
        waterfall.insert(new BidEntry(null, 1.5, "C"));
        // A string entry has no price, so it sorts last at 0.0.
        waterfall.insert("KS_BIDDER,timeout");

        assertEquals(4, waterfall.size());
        // an equal price goes before the entries already there
        assertEquals(Arrays.asList("B:3.0", "C:1.5", "A:1.5", "KS_BIDDER:0.0"), names(waterfall));
        assertEquals("B", waterfall.getFirst().getEntryName());
        // The copy holds all four entries, including both at 1.5.
        assertEquals(4, ((SortedWaterfall) waterfall.createWaterfallCopy()).size());
    }

    @Test
    public void nameErrorStringSetsTheErrorOnlyWithExactlyTwoParts() {
        SortedWaterfall waterfall = new SortedWaterfall();
        waterfall.insert("X,timeout");
        assertEquals("timeout", waterfall.getFirst().getErrorMsg());

        waterfall = new SortedWaterfall();
        // Three parts: the first still names the entry, but the error keeps its default "success".
        waterfall.insert("Y,a,b");
        assertEquals("Y", waterfall.getFirst().getEntryName());
        assertEquals("success", waterfall.getFirst().getErrorMsg());

        waterfall = new SortedWaterfall();
        // A non-string value gives an entry with an empty name.
        waterfall.insert(42);
        assertEquals("", waterfall.getFirst().getEntryName());
    }

    @Test
    public void emptyWaterfallGivesAZeroPricePlaceholder() {
        WaterfallEntry first = new SortedWaterfall().getFirst();
        assertEquals(0, first.getCPMCents(), 0);
        assertEquals("", first.getEntryName());
        // Unlike an inserted entry, the placeholder's error is null rather than "success".
        assertNull(first.getErrorMsg());
    }
}
