// Stand-in for the GroMore mediation (msdk) SDK's price of a shown ad, written for this project from how its code calls it.
package com.bytedance.msdk.api.v2;

public class GMAdEcpmInfo {

    private final String mPreEcpm;

    public GMAdEcpmInfo(String preEcpm) {
        mPreEcpm = preEcpm;
    }

    /**
     * The price in fen (1/100 yuan) as a decimal string.
     */
    public String getPreEcpm() {
        return mPreEcpm;
    }

    @Override
    public String toString() {
        return "GMAdEcpmInfo{preEcpm=" + mPreEcpm + "}";
    }
}
