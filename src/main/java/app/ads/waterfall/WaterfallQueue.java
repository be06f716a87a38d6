/*
 * Contract for a waterfall queue; implementations decide how a Bid or a raw ad object becomes an
 * entry and what a copy holds.
 */
package app.ads.waterfall;

import app.bid.core.Bid;

/**瀑布流队列：使用insert()添加Bid、WaterfallEntry或广告对象，entries()遍历其中的实体
 * */


public interface WaterfallQueue {

    public void insert(WaterfallEntry entry);

    public void insert(Bid bid);

    public void insert(Object adObj);

    public Iterable<WaterfallEntry> entries();

    public WaterfallQueue createWaterfallCopy();




}
