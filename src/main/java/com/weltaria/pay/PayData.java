package com.weltaria.pay;

/**
 * One order row of the local order table.
 */
public class PayData {

    public String orderNum;

    /**
     * The pay platform's order number; empty until the platform gives one.
     */
    public String pltOrderNum;

    public String productId;

    public String productDesc;

    public float productPrice;
}
