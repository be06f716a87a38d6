package ads.mediation.config;

/**
 * One bidding platform row of an ad type's settings.
 */
public class AdConfig {

    /**
     * "appId,pid".
     */
    public String adIdVals;

    /**
     * 0 banner, 1 interstitial, other: rewarded video.
     */
    public int adzType;

    public int platformId;
}
