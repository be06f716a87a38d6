/*
 * Read-only holder for one bid's adzTag, nurl and lurl; the class itself sets none of them, so all
 * three start null.
 */
package app.ads.bid.model;

/**
 * 竞价服务端返回的一个出价(seatBid[0].bid[0])
 */
public class BidResponse {

    private String adzTag;
    private String nurl;
    private String lurl;

    public String getAdzTag() {
        return adzTag;
    }

    public String getNurl() {
        return nurl;
    }

    public String getLurl() {
        return lurl;
    }
}
