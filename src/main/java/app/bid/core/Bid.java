/*
 * One bid's data; the price is a double while prePrice is an int.
 */
package app.bid.core;

/**
 * 一次出价：出价方名称、价格与平台信息
 */
public interface Bid {

    String getBidderName();

    String getPayload();

    double getPrice();

    int getPrePrice();

    String getCurrency();

    int getPlatId();

    String getPlacementId();
}
