package ad.core.config;

/**
 * An ad slot's settings with what splashes and the timed interstitial read.
 */
public class AdzConfig extends AdConfig2 {

    /**
     * 1: the splash shows its skip button and count.
     */
    public int skipBtn;

    /**
     * The timed interstitial's period (seconds; 0: none).
     */
    public int fixShowTime;
}
