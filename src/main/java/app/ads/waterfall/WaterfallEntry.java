/*
 * Contract for one waterfall slot: a Bid, its CPM, a display name and an error message.
 */
package app.ads.waterfall;

import app.bid.core.Bid;

// WaterfallQueue中的一个实体，包含bid对象及其收入数据
public interface WaterfallEntry {

    public Bid getBid();
    public double getCPMCents(); // 以分为单位的CPM
    public String getEntryName();
    public String getErrorMsg();
}
