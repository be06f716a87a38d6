// Stand-in for the GroMore mediation (msdk) SDK's reward, written for this project from how its code calls it.
package com.bytedance.msdk.api.reward;

public class RewardItem {

    private final int mAmount;
    private final String mRewardName;

    public RewardItem(int amount, String rewardName) {
        mAmount = amount;
        mRewardName = rewardName;
    }

    public int getAmount() {
        return mAmount;
    }

    public String getRewardName() {
        return mRewardName;
    }
}
