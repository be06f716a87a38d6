package ad.core.config;

import ads.mediation.config.AdConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * An ad slot's settings: its timings (seconds) and its platform rows.
 */
public class AdConfig2 {

    public double reqOutTime;
    public double skipOutTime;
    public double reqInterTime;

    /**
     * Least time between two shows of this ad type (seconds; 0: none).
     */
    public double intervalTime;
    public List<AdBase> adPlatDistribConfigs = new ArrayList<>();

    /**
     * The bidding platforms beside the waterfall.
     */
    public List<AdConfig> bidPlatDistribConfigs = new ArrayList<>();
}
