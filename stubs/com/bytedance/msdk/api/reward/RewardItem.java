// Stand-in for the GroMore mediation (msdk) SDK's reward, written for this project from how its code calls it.
package com.bytedance.msdk.api.reward;

/**
 * Only named in a listener's signature here.
 */
public class RewardItem {
}
