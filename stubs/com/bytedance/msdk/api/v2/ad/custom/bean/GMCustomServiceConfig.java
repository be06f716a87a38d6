// Stand-in for the GroMore mediation (msdk) SDK's custom network slot config, written for this project from how its code calls it.
package com.bytedance.msdk.api.v2.ad.custom.bean;

/**
 * What the mediation hands a custom network adapter about the slot: the network's own slot id.
 */
public class GMCustomServiceConfig {

    private final String mSlotId;

    public GMCustomServiceConfig(String slotId) {
        mSlotId = slotId;
    }

    public String getADNNetworkSlotId() {
        return mSlotId;
    }

    @Override
    public String toString() {
        return "GMCustomServiceConfig{slotId=" + mSlotId + "}";
    }
}
