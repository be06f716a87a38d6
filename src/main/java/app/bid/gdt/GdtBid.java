/*
 * Bid result for one GDT request. Platform and placement id are read from the GdtBidderData shared
 * with the bidder, while price, pre-price, payload and currency are fixed at 0 or null. notifyWin
 * and notifyLoss forward to an attached GdtNotifier's notifyWinner, and do nothing until
 * setNotifier has been called.
 */
package app.bid.gdt;

import app.bid.core.Bid;

class GdtBid implements Bid{

    private static final String TAG = "GdtBid";
    private GdtNotifier mNotifier;
    private GdtBidder.GdtBidderData mBidData;

    protected GdtBid(GdtBidder.GdtBidderData bidData){
        mBidData = bidData;
    }

    @Override
    public String getBidderName() {
        return GdtBidder.NAME;
    }

    @Override
    public String getPayload() {
        return null;
    }

    @Override
    public double getPrice() {
        return 0;
    }

    @Override
    public int getPrePrice() {
        return 0;
    }

    @Override
    public String getCurrency() {
        return null;
    }


    @Override
    public int getPlatId() {
        return mBidData.getPlatformId();
    }

    @Override
    public String getPlacementId() {
        return mBidData.getPlacementId();
    }

    public void notifyLoss() {
        if (mNotifier != null){
            // Reports a loss as winner OTHER with a zero CPM and an empty auction id.
            mNotifier.notifyWinner("","OTHER", 0.0d, true);
        }
    }

    public void notifyWin() {
        if (mNotifier != null){
            mNotifier.notifyWinner("",getBidderName(), getPrice(), true);
        }
    }

    public void setNotifier(GdtNotifier notifier){
        mNotifier = notifier;
    }

}
