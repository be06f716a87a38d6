/*
 * Keeps waterfall entries in a TreeSet ordered by the entries' own compareTo, so iteration and
 * getFirst run from highest to lowest CPM. Bids, ready-made entries and "name,error" strings all
 * become entries through the insert overloads.
 */
package app.bid.model;

import app.ads.waterfall.WaterfallEntry;
import app.ads.waterfall.WaterfallQueue;
import app.bid.core.Bid;

import java.util.SortedSet;
import java.util.TreeSet;

public class SortedWaterfall implements WaterfallQueue {

    /**
     * Uses natural ordering, so each stored entry must be comparable with the others, as BidEntry
     * is.
     */
    SortedSet<WaterfallEntry> sortedEntries = new TreeSet<WaterfallEntry>();

    @Override
    public WaterfallQueue createWaterfallCopy() {
        WaterfallQueue newWaterfall = new SortedWaterfall();
        for (WaterfallEntry bidEntry : sortedEntries) {
            newWaterfall.insert(bidEntry);
        }
        return newWaterfall;
    }

    @Override
    public Iterable<WaterfallEntry> entries() {
        // Returns the live set rather than a copy, so removals through its iterator change this
        // waterfall.
        return sortedEntries;
    }

    public WaterfallEntry getFirst() {
        // TreeSet.first throws on an empty set, so an empty waterfall returns a placeholder entry
        // with a zero price instead.
        if (size() == 0) {
            return new BidEntry(new Bid() {
                @Override
                public String getBidderName() {
                    return "";
                }

                @Override
                public String getCurrency() {
                    return "";
                }

                @Override
                public String getPayload() {
                    return "";
                }

                @Override
                public String getPlacementId() {
                    return "";
                }

                @Override
                public int getPlatId() {
                    return 0;
                }

                @Override
                public int getPrePrice() {
                    return 0;
                }

                @Override
                public double getPrice() {
                    return 0;
                }
            }, 0, "");
        }
        return sortedEntries.first();
    }

    @Override
    public void insert(Bid bid) {
        BidEntry bidEntry = new BidEntry(bid, bid.getPrice(), bid.getBidderName());
        sortedEntries.add(bidEntry);
    }

    @Override
    public void insert(WaterfallEntry entry) {
        sortedEntries.add(entry);
    }

    @Override
    public void insert(Object entry) {
        // Example: a Bid becomes a priced entry; "A,timeout" gives name A and error timeout; "A"
        // or "A,b,c" keep the error "success"; any other type, including null, gives an empty name
        // with "success".
        BidEntry bidEntry;
        Bid bid = null;
        String name = "";
        String error = "success";

        if (entry instanceof Bid){
            bid = (Bid)entry;
        }else if (entry instanceof String){
            String[] array = ((String)entry).split(",");
            name = array[0];
            if (array.length == 2){
                error = array[1];
            }
        }

        if (bid != null){
            bidEntry = new BidEntry(bid, bid.getPrice(), bid.getBidderName());
        }else {
            bidEntry = new BidEntry(name, error);
        }

        sortedEntries.add(bidEntry);
    }

    public int size() {
        return sortedEntries.size();
    }

}
