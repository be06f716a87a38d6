package dau.group;

import android.content.Context;

import ad.core.config.AdConfig2;
import ads.sdk.util.LogUtil;
import com.jh.adapters.kuaishou.AdapterBase;

import java.util.HashMap;
import java.util.List;

/**
 * An ad type's controller: its slot settings, its adapter classes and who won (bid or waterfall).
 */
public abstract class BaseAdController {

    public static final int STATE_BIDDING_WIN = 1;
    public static final int STATE_WATERFALL_WIN = 2;

    // set by the ad type's controller before init
    protected Context ctx;
    protected AdConfig2 config;
    protected String AdType;
    protected List<Class<?>> mAdapterClasses;

    /**
     * STATE_BIDDING_WIN, STATE_WATERFALL_WIN, or -1 while neither has an ad.
     */
    protected int AdState = -1;

    public void init(Context context) {
        ctx = context;
    }

    public abstract void close();

    public void onAdStarted(AdapterBase adapter) {
    }

    /**
     * The adapter class whose ADPLAT_ID is platId; null when there is none.
     */
    public Class<?> getAdapterClass(int platId) {
        if (mAdapterClasses == null) {
            return null;
        }
        for (Class<?> adapterClass : mAdapterClasses) {
            try {
                if (adapterClass.getField("ADPLAT_ID").getInt(null) == platId) {
                    return adapterClass;
                }
            } catch (ReflectiveOperationException e) {
                log("getAdapterClass no ADPLAT_ID : " + adapterClass);
            }
        }
        return null;
    }

    public void reportPlatformRequest() {
        log("reportPlatformRequest");
    }

    protected void reportRotaRequestAd() {
        log("rota request");
    }

    protected void reportRotaRequestAdSuccess() {
        log("rota request success");
    }

    protected void reportRotaRequestAdSuccess(double startTimeMs) {
        log("rota request success, " + (System.currentTimeMillis() - startTimeMs) + " ms after the bid show");
    }

    protected void reportRotaRequestAdFail() {
        log("rota request fail");
    }

    protected void reportReqOutAdFail() {
        log("rota request out of time");
    }

    // 竞价：由竞价部分补充，此前没有出价，瀑布流胜出

    protected void setBidConifig() {
    }

    protected void setRequestBid() {
    }

    protected boolean isSuccessBid() {
        return true;
    }

    protected boolean isBiddingWon(double waterfallPrice, int waterfallPlatId) {
        return false;
    }

    protected void loadBid() {
    }

    protected void showBid() {
    }

    protected boolean isBidCachedAd() {
        return false;
    }

    protected void setSelectAdapter(AdapterBase adapter) {
    }

    protected HashMap getWinPriceMap() {
        return new HashMap();
    }

    protected HashMap getDefaultPriceMap(double price) {
        HashMap<String, Object> priceMap = new HashMap<>();
        priceMap.put("price", price);
        return priceMap;
    }

    protected void bidOnResume() {
    }

    protected void bidOnPause() {
    }

    private void log(String s) {
        LogUtil.LogDByDebug("BaseAdController-" + AdType + "-" + s);
    }
}
