/*
 * Wraps one bidder's outcome as a waterfall entry: either a bid with its CPM or, through the
 * two-argument constructor, a bidder name with an error message and no bid.
 */
package app.bid.model;

import app.ads.waterfall.WaterfallEntry;
import app.bid.core.Bid;

public class BidEntry implements WaterfallEntry, Comparable<BidEntry> {

    private Bid mBid;
    private double mCpm;
    private String mBidderName;

    private String mBidderError;

    public BidEntry(Bid bid, double priceCents, String bidderName){
        mBid = bid;
        mCpm = priceCents;
        mBidderName = bidderName;
    }

    /**
     * Error entries have a null bid and a CPM of 0.
     */
    public BidEntry(String bidderName, String error) {
        mBidderName = bidderName;
        mBidderError = error;
    }

    @Override
    public int compareTo(BidEntry otherBid) {
        if (otherBid.getCPMCents() > getCPMCents()){
            return  1;
        }else {
            return  -1;
        }
    }

    @Override
    public Bid getBid() {
        return mBid;
    }

    @Override
    public double getCPMCents() {
        return mCpm;
    }

    @Override
    public String getEntryName() {
        return mBidderName;
    }

    @Override
    public String getErrorMsg() {
        return mBidderError;
    }
}
