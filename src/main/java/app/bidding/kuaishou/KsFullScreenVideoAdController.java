/*
 * Runs one bidder for a full-screen video ad in a mediation auction, then shows the ad.
 * setAuctionListener splits the configured ids and starts the SDK. It then requests an ad on the
 * UI thread, with this object as the load listener. onFullScreenVideoAdLoad or onError turns the
 * result into the ecpm field and gives the auction listener a one-entry SortedWaterfall. ecpm is
 * the state that canShow, getBid and the waterfall entries share: positive means a loaded ad not
 * yet shown, and -1 means a failed load or an ad already shown. After the auction, loadAd only
 * reports the ad as loaded and showAd plays it, while the SDK's playback events are passed on to
 * the BidAdListener.
 */
package app.bidding.kuaishou;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import ads.mediation.bidding.api.AdBidder;
import ads.mediation.bidding.api.AdController;
import app.bid.core.Bid;
import ads.mediation.bidding.api.BidAdListener;
import ads.mediation.bidding.auction.AuctionListener;
import bidding.info.BidParams;
import app.bid.model.BidEntry;
import app.bid.model.SortedWaterfall;
import ads.mediation.config.AdConfig;
import ads.sdk.util.LogUtil;
import com.jh.adapters.kuaishou.SdkInitializer;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import ks.bidding.adapter.KsBiddingAdapter;

import java.util.List;

public class KsFullScreenVideoAdController implements AdController , KsLoadManager.FullScreenVideoAdListener , AdBidder{

    /**
     * Prefix for every debug line written through log.
     */
    private static String TAG = " DAU-Bidding-KsInterstitialAdController ";

    /**
     * Every use casts this to Activity (finishing checks, runOnUiThread, showing), so an Activity
     * is expected. When it is null, the callbacks and showAd do nothing.
     */
    private Context mContext;
    /**
     * Price of the loaded ad as computed in onFullScreenVideoAdLoad. It is 0 before any load, and
     * -1 after a failure or once showAd has taken the ad. canShow and every Bid from getBid read
     * it.
     */
    private double ecpm;
    // the price of the ad being shown, kept when showAd clears ecpm
    private double showEcpm;
    private static double testEcpm = 3.0;
    private BidAdListener mBidAdListener;
    private AuctionListener auctionListener;

    /**
     * First ad of the last successful load; setAuctionListener drops it before each new request.
     */
    private KsFullScreenVideoAd mFullScreenVideoAd;
    /**
     * Built from the pid on the first request and then reused, so later requests keep the scene of
     * that first pid.
     */
    private KsScene scene;


    /**
     * Its adIdVals is read in setAuctionListener as comma-separated app id and pid.
     */
    private AdConfig mConfig;

    public KsFullScreenVideoAdController(Context context, AdConfig adConfig) {
        mContext = context;
        this.mConfig = adConfig;
    }

    private void log(String text){
        LogUtil.LogDByDebug(TAG + "---" + text);
    }

    /** Override by AdController class**/

    @Override
    public boolean canShow() {
        // True only for a positive ecpm, that is, a loaded ad not yet shown. Both the initial 0
        // and the -1 set by onError and showAd give false.
        if (ecpm > 0){
            log("canShow true");
            return true;
        } else {
            log("canShow false");
            return false;
        }
    }

    @Override
    public void finishAd() {

    }



    /** Override by AdBidder class**/

    @Override
    public Bid getBid() {
        // The anonymous Bid reads the ecpm field on every call instead of copying it. A Bid taken
        // before showAd therefore reports a price of -1 / 1000 = -0.001 afterwards.
        return new Bid() {
            @Override
            public double getPrice() {
                // Turns the per-thousand value into a per-impression price, e.g. ecpm 2.5 gives
                // 0.0025.
                return ecpm / 1000.0;
            }

            @Override
            public int getPrePrice() {
                // The cast binds before the division, so ecpm is truncated to int and then
                // integer-divided. For example ecpm 2500.9 gives 2500 / 1000 = 2, and any ecpm
                // below 1000 gives 0.
                return (int) ecpm / 1000;
            }

            @Override
            public String getCurrency() {
                return "USD";
            }

            @Override
            public String getBidderName() {
                return "KS_BIDDER";
            }

            @Override
            public String getPayload() {
                return null;
            }

            @Override
            public String getPlacementId() {
                // The platform id as text, the same number getPlatId returns.
                return String.valueOf(KsBiddingAdapter.ADPLAT_ID);
            }

            @Override
            public int getPlatId() {
                return KsBiddingAdapter.ADPLAT_ID;
            }
        };
    }

    @Override
    public void loadAd(Bid bidBean) {
        // The ad was already fetched during the auction, so loading only reports request and
        // loaded to the listener; the given bid is not read.
        log("loadAd");
        if (mBidAdListener != null){
            mBidAdListener.onAdRequest();
            mBidAdListener.onAdLoaded();
        }
    }


    @Override
    public void onError(int paramCode, String paramString) {
        // No context, or a finishing Activity, ends the callback here, so no waterfall is sent and
        // ecpm keeps its old value.
        if (mContext == null || ((Activity) mContext).isFinishing()) {
            return;
        }
        String msg = "paramCode : " + paramCode + " paramString : " + paramString;
        log(" onError 广告请求失败 msg : " + msg);
        // Marks the bid as failed: canShow turns false and the entry below is priced -1 / 1000 =
        // -0.001.
        ecpm = -1.0;
        if (auctionListener != null){
            // The auction still receives a one-entry waterfall, so a failed load completes the
            // round instead of leaving it waiting.
            SortedWaterfall orderWaterfall = new SortedWaterfall();
            orderWaterfall.insert(new BidEntry(getBid(), ecpm / 1000.0, "KS_BIDDER"));
            auctionListener.onAuctionCompleted(orderWaterfall);
        }
    }

    @Override
    public void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> adList) {
        if (mContext == null || ((Activity) mContext).isFinishing()) {
            return;
        }
        // A null or empty list completes the auction as a failure.
        if (adList == null || adList.size() <= 0) {
            onError(0, "no ad");
            return;
        }

        // Only the first ad is kept; any others in the list are ignored.
        mFullScreenVideoAd = adList.get(0);

        log(" onFullScreenVideoAdLoad 请求成功  ");

        // Maps the SDK's playback events onto the BidAdListener: click to onAdClick, page dismiss
        // to onAdClosed, play error to onAdShowFailed with the SDK code, and play start to
        // onAdShow.
        mFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdClicked() {
                log(" onADClicked 点击广告");
                if (mBidAdListener != null){
                    mBidAdListener.onAdClick();
                }

            }

            @Override
            public void onPageDismiss() {
                log(" onADClosed 关闭广告");
                if (mBidAdListener != null){
                    mBidAdListener.onAdClosed();
                }
            }

            @Override
            public void onVideoPlayError(int paramCode, int extra) {
                log(" onVideoPlayError 播放出错");
                if (mBidAdListener != null){
                    mBidAdListener.onAdShowFailed(String.valueOf(paramCode));
                }
            }

            @Override
            public void onVideoPlayEnd() {
                log(" onVideoPlayEnd 播放完成");

            }

            @Override
            public void onVideoPlayStart() {
                log(" onVideoPlayStart 开始播放 ");
                if (mBidAdListener != null){
                    // Reports showEcpm because showAd has already set ecpm to -1 before playback
                    // starts.
                    mBidAdListener.onAdShow(String.valueOf(showEcpm));
                }
            }

            @Override
            public void onSkippedVideo() {
                log(" ==onSkippedVideo== 跳过");
            }
        });
        // The SDK price is divided by BidParams.rate times 100. For example, a getECPM of 1200
        // with a rate of 6 gives 1200 / 600 = 2.0, and the waterfall entry is then priced 2.0 /
        // 1000 = 0.002.
        ecpm = mFullScreenVideoAd.getECPM() / (BidParams.rate * 100.0);
        log(" getECPM:"+ecpm);
        if (auctionListener != null){
            SortedWaterfall orderWaterfall = new SortedWaterfall();
            orderWaterfall.insert(new BidEntry(getBid(), ecpm / 1000.0, "KS_BIDDER"));
            auctionListener.onAuctionCompleted(orderWaterfall);
        }
    }


    @Override
    public void onFullScreenVideoResult(@Nullable List<KsFullScreenVideoAd> list) {
        // Only logged; pricing and the auction result come from onFullScreenVideoAdLoad.
        log(" ==onRequestResult== :");
    }

    @Override
    public void setAdListener(BidAdListener bidAdListener) {
        mBidAdListener = bidAdListener;
    }

    @Override
    public void setAuctionListener(AuctionListener auctionListener) {
        // The listener is stored before the id check, so a config with fewer than two ids leaves
        // it set but never calls it back.
        this.auctionListener = auctionListener;
        // The first comma-separated part is the app id and the second the pid; with "a,b,c" the
        // third part is ignored.
        String[] adIdArray = mConfig.adIdVals.split(",");
        if (adIdArray.length < 2){
            return;
        }
        final String appId = adIdArray[0];
        final String pid = adIdArray[1];
        log(" setAuctionListener");
        log(" appId:"+appId);
        log(" pid:"+pid);
        // Nothing is requested when the context is gone or the Activity is finishing.
        if (mContext != null && !((Activity) mContext).isFinishing()) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A loaded ad that has not been shown is bid again at its current price,
                    // without a new request.
                    if (canShow()){
                        if (auctionListener != null){
                            SortedWaterfall orderWaterfall = new SortedWaterfall();
                            orderWaterfall.insert(new BidEntry(getBid(), ecpm / 1000.0, "KS_BIDDER"));
                            auctionListener.onAuctionCompleted(orderWaterfall);
                        }
                        return;
                    }

                    // 快手SDK
                    SdkInitializer.getInstance().initSDK(mContext, appId);
                    // 广告释放
                    if (mFullScreenVideoAd != null) {
                        // Clears the old ad, so if the new request fails, showAd finds no ad and
                        // reports the show as failed.
                        mFullScreenVideoAd = null;
                    }

                    if (scene == null) {
                        // Long.parseLong throws NumberFormatException if the pid is not a decimal
                        // number.
                        scene = new KsScene.Builder(Long.parseLong(pid)).build();
                    }

                    // Without a load manager the method returns here without requesting an ad or
                    // calling the auction listener.
                    if (KsAdSDK.getLoadManager() == null) {
                        return;
                    }
                    // The result comes back to this object through onFullScreenVideoAdLoad or
                    // onError.
                    KsAdSDK.getLoadManager().loadFullScreenVideoAd(scene, KsFullScreenVideoAdController.this);
                }
            });
        }

    }

    @Override
    public void setRootView(ViewGroup viewGroup) {
        log(" setRootView");
    }

    @Override
    public void showAd() {
        // The price is kept for onAdShow before ecpm is set to -1, which turns canShow false so
        // the next auction requests a new ad. Both steps run even when the Activity is finishing
        // and nothing is shown.
        showEcpm = ecpm;
        ecpm = -1.0;
        if (mContext != null && !((Activity) mContext).isFinishing()) {

            log(" ==startShowAd==");

            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The ad must exist and report isAdEnable. Otherwise nothing is shown and the
                    // show fails.
                    if (mFullScreenVideoAd != null && mFullScreenVideoAd.isAdEnable()) {
                        mFullScreenVideoAd.showFullScreenVideoAd((Activity) mContext, null);
                    }else {
                        log(" ==is no AdEnable ==");
                        if (mBidAdListener != null){
                            mBidAdListener.onAdShowFailed("no ad");
                        }
                    }
                }
            });

        }
    }

}
