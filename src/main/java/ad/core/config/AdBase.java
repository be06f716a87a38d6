package ad.core.config;

/**
 * One platform row of an ad slot's settings.
 */
public class AdBase {

    public int platId;

    /**
     * The platform's ids, comma separated (e.g. "appid,pid").
     */
    public String adIdVals;

    /**
     * 二次弹窗
     */
    public int doublePop;

    /**
     * Request group: groups are asked one after another, from 1.
     */
    public int groupId = 1;

    /**
     * Priority inside the group; a lower one is shown first.
     */
    public int priority = 1;

    /**
     * Share of the shows among rows of the same priority.
     */
    public double percent = 100;

    /**
     * Waterfall price of the platform.
     */
    public double price;
}
