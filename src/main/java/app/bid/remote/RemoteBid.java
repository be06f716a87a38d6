/*
 * Reads one bid from a decrypted remote bid response and exposes it through the Bid interface. The
 * placement id (adzTag) is mapped to a local bidder name; only when that mapping exists are price,
 * platform and currency read, otherwise the bid carries just the remote id as its name and a zero
 * price.
 */
package app.bid.remote;

import android.annotation.SuppressLint;

import app.bid.core.Bid;
import app.bid.filter.BidderFilter;
import bidding.info.BidParams;

import com.weltaria.common.utils.TypeUtil;

import ads.sdk.util.LogUtil;

import org.json.JSONObject;

public class RemoteBid implements Bid {
    private static final String TAG = "RemoteBid";

    /**
     * Defaults stand whenever parsing fails or the bidder is unknown: price 0, and empty name,
     * payload and currency.
     */
    private double mPriceCents = 0.0;

    private int mPrePrice = 0;
    private int mPlatId;
    private String mPayload = "";
    private String mPlacementId;
    private String mBidderName = "";
    private String mCurrency = "";

    @SuppressLint({"CatchGeneralException", "BadCatchBlock"})
    protected RemoteBid(JSONObject bidResponse) {
        try {
            // Only the first bid of the first seatBid is read; any further bids are ignored.
            JSONObject bid = bidResponse.getJSONArray("seatBid").getJSONObject(0).getJSONArray("bid").getJSONObject(0);
            mPlacementId = bid.getString("adzTag");
            int remoteId = TypeUtil.ObjectToInt(mPlacementId);
            String localBidderName = BidderFilter.bidderNameFromRemoteName(remoteId);
            //  在客户端有这个参与方
            log(" bidder_name:" + localBidderName);
            if (localBidderName != null) {
                mBidderName = localBidderName;
                // The bid-level price goes into the pre-price, while the reported price comes from
                // the top-level "price" field.
                mPrePrice = TypeUtil.ObjectToInt(bid.optDouble("price", 0.0d));
                double priceFactor = bidResponse.optDouble("price", 0.0d);
                // Divided by 1000: a top-level price of 2500 gives 2.5.
                mPriceCents = priceFactor / 1000;

                mPlatId = bidResponse.getInt("platId");

                // The currency field comes from "bidId" for MTG_ID and from "token" for every
                // other platId.
                mCurrency = mPlatId == BidParams.MTG_ID ? bidResponse.getString("bidId") : bidResponse.getString("token");

            } else {
                mBidderName = TypeUtil.ObjectToString(remoteId);
            }
        } catch (Exception e) {
            log(" Failed to parse bid response body");
        }

        log(" mToken:" + mCurrency + " price:" + mPriceCents);

    }

    private void log(String msg) {
        LogUtil.LogDByDebug(TAG + "-" + msg);
    }

    @Override
    public String getBidderName() {
        return mBidderName;
    }

    @Override
    public String getCurrency() {
        return mCurrency;
    }

    @Override
    public String getPayload() {
        return mPayload;
    }

    @Override
    public String getPlacementId() {
        return mPlacementId;
    }

    @Override
    public int getPrePrice() {
        return mPrePrice;
    }

    @Override
    public double getPrice() {
        return mPriceCents;
    }

    @Override
    public int getPlatId() {
        return mPlatId;
    }
}
