/*
 * Asks the remote bidding server for bids and later reports wins back to it. Each requestBids call
 * builds the payload from the shared Builder, posts it, parses the reply and stores a
 * BidWinnerNotifier under the auction id; notifyDisplayWinner later consumes that notifier. The
 * built bidder keeps the Builder itself, so later setter calls on it change this bidder.
 */
package app.bid.remote;

import androidx.annotation.VisibleForTesting;

import app.ads.waterfall.WaterfallEntry;
import app.bid.api.NamedBidder;
import app.net.request.HttpRequests;

import ads.sdk.util.LogUtil;

import net.jalvovia.HttpResponse;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 出价过程，C端（用户端sdk）客户端代表
 * Request bids from the remote server. Notifies it for bid wins.
 */
public class RemoteBidder implements NamedBidder {

    public static final  String NAME                       = "REMOTE_BIDDER";
    private static final String ENDPOINT                   = "/BiddingServer/bid/reqBid";
    private static final int    DEFAULT_CONNECTION_TIMEOUT_MS = 1000;
    private static final String TAG = "RemoteBidder";

    protected final Builder mBidderData;
    /**
     * Keyed by auction id; the synchronized wrapper serializes each put and remove on one lock.
     */
    private final Map<String, BidWinnerNotifier> mRemoteNotifiers;

    private void log(String msg) {
        LogUtil.LogDByDebug(TAG + "-" + msg);
    }

    @VisibleForTesting
    String buildPayload(String auctionId) {
        // 生产负载数据
        mBidderData.setAuctionId(auctionId);
        return PayloadBuilder.getPayload(mBidderData);
    }

    private RemoteBidder(Builder builder) {
        mBidderData = builder;
        mRemoteNotifiers = Collections.synchronizedMap(new HashMap<String, BidWinnerNotifier>());
    }

    @Override
    public String getBidderName() {
        return NAME;
    }

    public void notifyDisplayWinner(String notifyUrl, WaterfallEntry entry, double secondPrice, String auctionId) {
        // Removing rather than reading means each auction is notified at most once; an unknown or
        // already used id does nothing.
        BidWinnerNotifier remoteNotifier = mRemoteNotifiers.remove(auctionId);
        if (remoteNotifier != null) {
            remoteNotifier.notifyDisplayWinner(notifyUrl, entry, secondPrice);
        }
    }

    public BidResponse requestBids(String auctionId) {
        log(" requestBids: " + auctionId);

        // Taken before the payload is built, so the reported latency also includes payload
        // building and encryption.
        long requestTimeBefore = System.currentTimeMillis();
        HttpResponse result = HttpRequests.post(mBidderData.getAuctionUrlBase() + ENDPOINT, DEFAULT_CONNECTION_TIMEOUT_MS, buildPayload(auctionId));
        BidResponse remoteResponse = BaseAdapter.get(result, auctionId, requestTimeBefore);
        // A notifier is stored even for a null or empty reply, with possibly empty notification
        // data, and it replaces any earlier notifier for the same auction id.
        mRemoteNotifiers.put(auctionId, new BidWinnerNotifier(mBidderData.getAuctionUrlBase(), auctionId, remoteResponse.getNotificationData()));

        return remoteResponse;
    }

    /**
     * Holds the auction id, server base URL and bidder list; defaults are empty strings and an
     * empty list.
     */
    public static class Builder {
        private String             mAuctionId     = "";
        private String             mAuctionUrlBase= "";
        private List<NamedBidder> mBidders       = new LinkedList<>();

        public Builder() {
        }

        public NamedBidder build() {
            return new RemoteBidder(this);
        }

        public String getAuctionId() {
            return mAuctionId;
        }

        public String getAuctionUrlBase() {
            return mAuctionUrlBase;
        }

        public List<NamedBidder> getBidders() {
            return mBidders;
        }

        public Builder setAuctionId(String auctionId) {
            mAuctionId = auctionId;
            return this;
        }

        public Builder setAuctionUrlBase(String auctionUrlBase) {
            mAuctionUrlBase = auctionUrlBase;
            return this;
        }

        public Builder setBidders(List<NamedBidder> bidders) {
            // Stores the given list itself, not a copy.
            mBidders = bidders;
            return this;
        }
    }
}
