package ad.core.config;

import java.util.ArrayList;
import java.util.List;

/**
 * An ad slot's settings: its timings (seconds) and its platform rows.
 */
public class AdConfig2 {

    public double reqOutTime;
    public double skipOutTime;
    public double reqInterTime;
    public List<AdBase> adPlatDistribConfigs = new ArrayList<>();
}
