/*
 * Fetches one native ad from the KsAdSDK load manager, prices it, and reports it to the auction as
 * a single-entry waterfall, then builds and shows a banner view from it. setAuctionListener starts
 * the load. onNativeAdLoad or onError receive the result and call auction(), after an image
 * download when the ad has images. The shared state is ecpm: a value above 0 means a priced ad is
 * ready, canShow checks it, and showAd copies it into showEcpm and resets it to -1 before drawing
 * the banner on the UI thread with initBannerView. The context must be an Activity, since several
 * methods cast it.
 */
package app.bidding.kuaishou;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import ads.mediation.bidding.api.AdBidder;
import ads.mediation.bidding.api.AdController;
import app.bid.core.Bid;
import ads.mediation.bidding.api.BidAdListener;
import ads.mediation.bidding.auction.AuctionListener;
import bidding.info.BidParams;
import ks.bidding.adapter.KsBiddingAdapter;
import app.bid.model.BidEntry;
import app.bid.model.SortedWaterfall;
import ads.mediation.config.AdConfig;
import ads.sdk.util.LogUtil;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.ImageRequest;
import com.jh.adapters.kuaishou.SdkInitializer;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsScene;
import com.weltaria.common.UserAppHelper;
import com.weltaria.common.ct.CtUrlHelper;
import com.weltaria.common.utils.CommonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KsBannerAdController implements AdController, KsLoadManager.NativeAdListener, AdBidder {
    private static String TAG = " DAU-Bidding-KsBannerAdController ";

    private AdConfig mConfig;
    private Context mContext;
    private BidAdListener mBidAdListener;

    private VolleySingleton singleton;
    /**
     * Price derived from the ad's getECPM() in onNativeAdLoad. It is 0 before any load and -1
     * after an error or once showAd consumes it, so only a value above 0 means a ready ad.
     */
    private double ecpm;
    // the price of the ad being shown, kept when showAd clears ecpm
    private double showEcpm;

    private static double testEcpm = 0.5;
    private AuctionListener auctionListener;
    /**
     * The loaded native ad. It is cleared before each new load and read by showAd and
     * initBannerView.
     */
    private KsNativeAd mKsNativeAd;
    /**
     * Video view taken from the ad. It may be null, and then a banner can only show the downloaded
     * bitmap.
     */
    private View mediaView;
    /**
     * First image of the ad, downloaded in onNativeAdLoad. It is drawn as the logo in non-video
     * banners.
     */
    private Bitmap bitmap;
    private ImageRequest mImageRequest;
    /**
     * Built from the placement id on the first load and reused for every later load.
     */
    private KsScene scene;
    private RelativeLayout bannerRootView = null;
    private Button closeBtn;
    private int adWidth = RelativeLayout.LayoutParams.MATCH_PARENT;
    private int adHeight = -1;
    private float density = 0;
    /**
     * Host container set by setRootView. initBannerView replaces its children with the banner, and
     * the close button empties it.
     */
    private ViewGroup rootView;

    /**
     * Only stores the context and config; nothing loads until setAuctionListener is called.
     */
    public KsBannerAdController(Context ctx, AdConfig config) {
        mContext = ctx;
        mConfig = config;
    }


    @Override
    public Bid getBid() {

        return new Bid() {
            @Override
            public int getPlatId() {
                return KsBiddingAdapter.ADPLAT_ID;
            }

            @Override
            public String getBidderName() {
                return "KS_BIDDER";
            }

            @Override
            public String getCurrency() {
                return "USD";
            }

            @Override
            public int getPrePrice() {
                // The cast truncates toward zero, so an ecpm of 0.8 reports 0.
                return (int) ecpm;
            }

            @Override
            public double getPrice() {
                return ecpm / 1000;
            }

            @Override
            public String getPayload() {
                return null;
            }

            @Override
            public String getPlacementId() {
                return String.valueOf(KsBiddingAdapter.ADPLAT_ID);
            }
        };


    }

    @Override
    public boolean canShow() {
        if (ecpm > 0) {
            log("canShow true");
            return true;
        } else {
            log("canShow false");
            return false;
        }
    }


    @Override
    public void loadAd(Bid bid) {
        log("loadAd");
        if (mBidAdListener != null) {
            mBidAdListener.onAdRequest();
            mBidAdListener.onAdLoaded();
        }
    }

    @Override
    public void showAd() {
        // Copy the price before clearing it, because onAdShow reports showEcpm and a cleared ecpm
        // makes canShow false so the same ad is not auctioned again. Both assignments happen even
        // when the activity is finishing and nothing is shown.
        showEcpm = ecpm;
        ecpm = -1;
        if (mContext == null || ((Activity) mContext).isFinishing()) {
            return;
        }

        log(" ==startShowAd==");
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (mKsNativeAd != null) {
                    initBannerView(bitmap);

                } else {
                    log(" ==is no AdEnable ==");

                }
            }
        });


    }

    @Override
    public void setAdListener(BidAdListener adBidListener) {
        mBidAdListener = adBidListener;
    }

    @Override
    public void finishAd() {

    }

    /**
     * log日志
     */
    private void log(String msg) {
        LogUtil.LogDByDebug(TAG + "---" + msg);
    }


    /**
     * 竞价
     */
    private void auction() {
        // Reports a one-entry waterfall priced as ecpm / 1000, the same as getBid().getPrice(), so
        // ecpm 2.0 gives an entry price of 0.002. Nothing is reported if no auction listener is
        // set.
        if (auctionListener != null) {
            SortedWaterfall sortedWaterfall = new SortedWaterfall();

            sortedWaterfall.insert(new BidEntry(getBid(), ecpm / 1000, "KS_BIDDER"));
            auctionListener.onAuctionCompleted(sortedWaterfall);

        }
    }

    @Override
    public void setRootView(ViewGroup rootView) {
        log(" setRootView");
        this.rootView = rootView;
    }

    @Override
    public void onError(int paramCode, String paramString) {
        // When the activity is gone this returns before anything else, and the auction listener is
        // not called.
        if (mContext == null || ((Activity) mContext).isFinishing()) {
            return;
        }

        String msg = "paramCode : " + paramCode
                + " paramString : " + paramString;
        log(" onError 广告请求失败 msg : " + msg);
        // Marks the ad unusable but still completes the auction, with a price of -1 / 1000 =
        // -0.001, so the auction is not left waiting.
        ecpm = -1;
        if (auctionListener != null) {
            SortedWaterfall sortedWaterfall = new SortedWaterfall();

            sortedWaterfall.insert(new BidEntry(getBid(), ecpm / 1000, "KS_BIDDER"));
            auctionListener.onAuctionCompleted(sortedWaterfall);
        }
    }

    /**
     * Only the first ad in the list is used. A null or empty list goes to onError, which completes
     * the auction unpriced.
     */
    @Override
    public void onNativeAdLoad(@Nullable List<KsNativeAd> list) {

        if (mContext == null || ((Activity) mContext).isFinishing()) {
            return;
        }

        if (null == list || list.size() <= 0) {
            onError(0, "no ad");
            return;
        }
        mKsNativeAd = list.get(0);

        log(" onNativeAdLoad 请求成功  ");
        // Divides the SDK price by BidParams.rate * 100. With getECPM() 1400 and rate 7 this gives
        // 1400 / 700 = 2.0, which getPrice later reports as 0.002.
        ecpm = (mKsNativeAd.getECPM() / (BidParams.rate * 100.0));
        log(" getECPM:" + ecpm);
        KsAdVideoPlayConfig videoPlayConfig = new KsAdVideoPlayConfig.Builder()
                .build();
        // Requested for every ad. The no-image branch below runs the auction only if this is
        // non-null.
        mediaView = mKsNativeAd.getVideoView(mContext, videoPlayConfig);

        // With images, the auction waits for the first image to download. A download failure
        // reports onAdLoadFailed and goes to onError, and an invalid image goes to onError.
        // Without images, the auction runs only if a video view exists.
        if (mKsNativeAd.getImageList() != null && mKsNativeAd.getImageList().size() > 0) {
            KsImage image = mKsNativeAd.getImageList().get(0);
            if (image != null && image.isValid()) {
                log("image != null && image.isValid()");

                String imageUrl = image.getImageUrl();

                if (!TextUtils.isEmpty(imageUrl)) {
                    // A maxWidth and maxHeight of 0 make Volley decode the image at full size.
                    // RGB_565 uses 2 bytes per pixel instead of 4.
                    mImageRequest = new ImageRequest(imageUrl, new Response.Listener<Bitmap>() {
                        @Override
                        public void onResponse(Bitmap bmp) {

                            // Volley delivers this later, so the activity may have closed since
                            // the load. In that case the result is dropped and no auction is
                            // reported.
                            if (mContext == null || ((Activity) mContext).isFinishing()) {
                                log("mContext == null || ((Activity) mContext).isFinishing()");
                                return;
                            }
                            log(" onResponse bitmap : " + bmp);
                            if (bmp != null) {
                                log("网络图片请求成功");

                                bitmap = bmp;
                                auction();
                            } else {
                                log("请求图片错误");
                                if (mBidAdListener != null) {
                                    mBidAdListener.onAdLoadFailed();
                                }
                                onError(0, "请求图片错误");
                            }
                        }
                    }, 0, 0, ImageView.ScaleType.FIT_XY, Bitmap.Config.RGB_565, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            log("请求图片失败");

                            if (mBidAdListener != null) {
                                mBidAdListener.onAdLoadFailed();
                            }
                            onError(0, "请求图片失败");
                        }
                    });

                    // singleton is set in setAuctionListener before the load starts. Without it
                    // the request is never queued and neither image callback runs.
                    if (singleton != null) {
                        singleton.addToRequestQueue(mImageRequest);
                    }
                } else {
                    log("图片url为空");

                    if (mBidAdListener != null) {
                        mBidAdListener.onAdLoadFailed();
                    }
                    onError(0, "图片url为空");
                }
            } else {
                log("image == null || !image.isValid()");
                onError(0, "图片无效");
            }

        } else {

            if (mediaView != null) {
                log("mediaView != null");
                auction();
            }
        }
    }

    @Override
    public void setAuctionListener(AuctionListener auctionListener) {
        // Stores the listener and then starts the whole bid. adIdVals must hold at least
        // "appId,placementId"; otherwise the method returns with the listener stored and no load
        // started.
        this.auctionListener = auctionListener;

        String[] idsArray = mConfig.adIdVals.split(",");

        if (idsArray.length < 2) {
            return;
        }

        String appId = idsArray[0];
        String pid = idsArray[1];

        log(" setAuctionListener");
        log(" appId:" + appId);
        log(" pid:" + pid);


        if (mContext == null || ((Activity) mContext).isFinishing()) {
            return;
        }

        singleton = VolleySingleton.getInstance(UserAppHelper.curApp());

        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A priced ad that has not been shown is reported again without reloading.
                // Otherwise the SDK is initialized and a new native ad is requested, with this
                // controller as the listener that receives onNativeAdLoad or onError.
                if (canShow()) {
                    auction();
                } else {
                    // SDK 初始化
                    SdkInitializer.getInstance().initSDK(
                            mContext, appId);
                    if (mKsNativeAd != null) {
                        mKsNativeAd = null;
                    }

                    if (scene == null) {
                        // Long.parseLong throws NumberFormatException if the placement id is not
                        // numeric.
                        scene = new KsScene.Builder(Long.parseLong(pid))
                                .build();
                    }


                    // Without a load manager the method returns silently, and no auction result is
                    // reported.
                    if (null == KsAdSDK.getLoadManager()) {
                        return;
                    }
                    KsAdSDK.getLoadManager().loadNativeAd(scene, KsBannerAdController.this);
                }
            }
        });
    }

    /**
     * Builds the banner tree: bannerRootView holds midContentView (media or logo, title,
     * description, label and action button) and a close button. The tree is registered with the
     * SDK for click and show callbacks and then put into rootView. It is called from showAd's
     * UI-thread runnable.
     */
    private void initBannerView(Bitmap bitmap) {
        if (mContext == null) {
            return;
        }

        if (mKsNativeAd == null) {
            log(" mKsNativeAd err null");
            return;
        }


        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);

        density = dm.density;
        bannerRootView = new RelativeLayout(mContext);
        // The banner is as wide as its parent and 50dp high.
        RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(adWidth, CommonUtil.dip2px(mContext, 50));
        bannerParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

        bannerRootView.setLayoutParams(bannerParams);
        // 1. 主容器布局
        RelativeLayout midContentView = new RelativeLayout(mContext);
        midContentView.setBackgroundColor(Color.WHITE);
        if (bannerRootView != null) {
            // midContentView reuses bannerParams, so it fills the same parent width and 50dp
            // height.
            bannerRootView.addView(midContentView, bannerParams);
        }

        // ks 图标
        ImageView logoView = null;


        // Material type 1 with a video view shows the video. Every other case shows the downloaded
        // bitmap as a logo.
        if (mKsNativeAd.getMaterialType() == 1 && mediaView != null) { // 视频
            // 设置视频容器
            mediaView.setId(1001);
            //1. 视频占位符
            int height = CommonUtil.dip2px(UserAppHelper.curApp(), 50);
            // The video box keeps a 3:2 ratio: at 50dp high it is 75dp wide, which is 150 x 100 px
            // at density 2.
            int width = 3 * height / 2;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
            params.setMargins(12, 0, 0, 0);
            midContentView.addView(mediaView, params);
        } else {

            // ks 图标
            logoView = new ImageView(mContext);
            logoView.setId(1);
            logoView.setScaleType(ImageView.ScaleType.FIT_XY);
            midContentView.addView(logoView);
            // Without a bitmap, the logo view keeps its default size and has no image. The title
            // and description still align to its right.
            if (bitmap != null) {
                RelativeLayout.LayoutParams params = getPictureParams(mContext, bitmap, false);
                params.setMargins(12, 0, 0, 0);
                logoView.setImageBitmap(bitmap);
                logoView.setLayoutParams(params);
            }
        }


        String title = mKsNativeAd.getProductName();
        String desc = mKsNativeAd.getAdDescription();

        // Keeps the first 23 characters and adds an ellipsis, so a 30-character description
        // becomes 26 characters.
        if (desc != null && desc.length() > 23) {
            desc = desc.substring(0, 23) + "...";
        }

        TextView titleText = new TextView(mContext);
        // A null or empty title adds no title view, although the empty TextView is still put in
        // the click map below. A title's height is half the 50dp banner: at density 2, 50 * 2 / 2
        // + 0.5 = 50.5, truncated to 50 px, so the title (top) and description (bottom) split the
        // height.
        if (title != null && !title.isEmpty()) {


            titleText.setText(title);
            titleText.setTextSize(14); // 字号 size
            titleText.setSingleLine();
            titleText.setEllipsize(TextUtils.TruncateAt.END);
            titleText.setTextColor(Color.BLACK);
            titleText.getPaint().setFakeBoldText(true);

            //设置边界（表示宽度包裹标题）
            final RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    (int) ((50 * density / 2) + 0.5));

            if (mKsNativeAd.getMaterialType() == 1 && mediaView != null) {
                titleParams.addRule(RelativeLayout.RIGHT_OF, mediaView.getId());
            } else {
                if (logoView != null) {
                    titleParams.addRule(RelativeLayout.RIGHT_OF, logoView.getId()); // 右边
                }
            }

            titleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);// 父目录上
            titleText.setLayoutParams(titleParams);
            // These margins apply even though they are set after setLayoutParams, since the same
            // params object is attached and read at layout time.
            titleParams.setMargins(12, 0, 0, 0);
            titleText.setGravity(Gravity.CENTER_VERTICAL);
            // 4. 添加进布局
            midContentView.addView(titleText);
        }


        TextView descText = new TextView(mContext);
        // A null or empty description adds nothing; it also gets half the banner height and sits
        // at the bottom.
        if (!TextUtils.isEmpty(desc)) {

            descText.setText(desc);
            descText.setTextSize(10); // 字号 size
            descText.setTextColor(Color.BLACK);
            descText.setSingleLine();
            descText.setEllipsize(TextUtils.TruncateAt.END);

            final RelativeLayout.LayoutParams descParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    (int) ((50 * density / 2) + 0.5));


            if (mKsNativeAd.getMaterialType() == 1 && mediaView != null) {
                descParams.addRule(RelativeLayout.RIGHT_OF, mediaView.getId());
            } else {
                if (logoView != null) {
                    descParams.addRule(RelativeLayout.RIGHT_OF, logoView.getId()); // 在logo右边
                }
            }

            descParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE); // 在父窗口底部


            //描边
            descParams.setMargins(12, 0, 0, 0);
            descText.setLayoutParams(descParams);
            descText.setGravity(Gravity.CENTER_VERTICAL);
            // 4. 添加进布局
            midContentView.addView(descText);
        }


        TextView ad = new TextView(mContext);
        ad.setBackgroundColor(Color.argb(180, 30, 30, 30));
        ad.setTextColor(Color.WHITE);
        ad.setTextSize(9);
        ad.setId(1002);
        ad.setText("广告");
        final RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);// 父目录下边
        adParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);// 父目录右边
        adParams.setMargins(0, 0, 0, 4);
        ad.setLayoutParams(adParams);
        midContentView.addView(ad);


        // Falls back to the default label only when the SDK returns null. An empty string stays
        // empty.
        String actionDescription = mKsNativeAd.getActionDescription() == null ? "立即查看" : mKsNativeAd.getActionDescription();

        GradientDrawable btnBackground = new GradientDrawable();
        btnBackground.setColor(Color.BLACK);
        btnBackground.setCornerRadius(10);
        TextView btn = new TextView(mContext);
        btn.setBackground(btnBackground);
        btn.setGravity(Gravity.CENTER);
        if (TextUtils.isEmpty(actionDescription)) {
            actionDescription = "";
        }
        btn.setText(actionDescription);

        btn.setTextColor(Color.WHITE);

        log("native banner action: " + actionDescription);
        btn.setSingleLine();
        btn.setEllipsize(TextUtils.TruncateAt.END);
        btn.setTextSize(12);
        int btnWidth = CommonUtil.dip2px(mContext, 80);
        int btnHeight = CommonUtil.dip2px(mContext, 40);
        // The button is 80dp wide and 20dp high (half of the 40dp computed) and sits vertically
        // centered at the right edge.
        RelativeLayout.LayoutParams btnLayoutparams = new RelativeLayout.LayoutParams(btnWidth, btnHeight / 2);
        btnLayoutparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        btnLayoutparams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        btnLayoutparams.setMargins(0, 0, 10, 0);
        midContentView.addView(btn, btnLayoutparams);

        // views that respond to ad clicks, with their click type
        Map<View, Integer> clickViews = new HashMap<>();
        // The whole banner and the button are registered with type 1, and the content and text
        // views with type 2. Views never added to the layout, such as an absent title, are still
        // in the map.
        clickViews.put(bannerRootView, 1);
        clickViews.put(btn, 1);
        clickViews.put(midContentView, 2);
        clickViews.put(descText, 2);
        clickViews.put(titleText, 2);
        if (mContext == null) {
            log("mContext == null");
            return;
        }
        // The SDK reports clicks and shows through this listener. onAdShow sends showEcpm because
        // showAd has already set ecpm to -1.
        mKsNativeAd.registerViewForInteraction((Activity) mContext, bannerRootView, clickViews, new KsNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, KsNativeAd ksNativeAd) {
                log(" onAdClicked 点击广告");


                if (mBidAdListener != null) {
                    mBidAdListener.onAdClick();
                }
            }

            @Override
            public void onAdShow(KsNativeAd ksNativeAd) {

                log(" onAdShow 展示广告");

                if (mBidAdListener != null) {
                    mBidAdListener.onAdShow(String.valueOf(showEcpm));
                }
            }

            @Override
            public boolean handleDownloadDialog(DialogInterface.OnClickListener onClickListener) {
                return false;
            }

            @Override
            public void onDownloadTipsDialogShow() {
                log(" onDownloadTipsDialogShow");

            }

            @Override
            public void onDownloadTipsDialogDismiss() {
                log(" onDownloadTipsDialogDismiss");

            }
        });


        if (mKsNativeAd == null) {
            log("mKsNativeAd == null");
            return;
        }
        // The close icon is looked up by resource name. If it is missing (-1), the method returns
        // here, before the banner is added to rootView, so nothing is displayed.
        int drawableID = CtUrlHelper.getIdByName("drawable", "ic_ad_close");

        if (drawableID == -1) {
            log("drawableID == -1");
            return;
        }

        Drawable closeDrawable = mContext.getResources().getDrawable(drawableID);
        closeBtn = new Button(mContext);
        closeBtn.setBackgroundDrawable(closeDrawable);
        closeBtn.setPadding(0, 0, 0, 0);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing removes every child of rootView, not only this banner, and then tells
                // the listener.
                if (rootView != null) {
                    rootView.removeAllViews();
                }

                if (mBidAdListener != null) {
                    mBidAdListener.onAdClosed();
                }


                log(" 点击关闭广告");

            }
        });
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(CommonUtil.dip2px(mContext, 20), CommonUtil.dip2px(mContext, 20));
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeParams.setMargins(0, 0, 0, 0);

        bannerRootView.addView(closeBtn, closeParams);


        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        // Without a root view the built banner is dropped. Otherwise it replaces whatever rootView
        // held.
        if (rootView == null) {
            log("rootView == null");
            return;
        }
        rootView.removeAllViews();
        rootView.addView(bannerRootView, layoutParams);


    }


    /**
     * Scales the bitmap to the screen width. If that makes it taller than 50dp, it is scaled to
     * 60dp tall, then to at most half the screen width, and finally the width is capped at 4/3 of
     * the height. Example at density 2 on a 1080 px screen with a 600 x 300 bitmap: scale 1.8
     * gives 540 px, which is over 100, so the scale becomes 120.5 / 300 ≈ 0.402. The result is 241
     * x 120, which fits half the screen, and the width is then capped to 160.
     */
    private RelativeLayout.LayoutParams getPictureParams(Context context, Bitmap bmp, boolean is_mobile) {
        DisplayMetrics dm = new DisplayMetrics();
        Activity activity = (Activity) context;
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

        float dw = dm.widthPixels;
        int bw = bmp.getWidth();
        int bh = bmp.getHeight();
        float density = dm.density;
        float scale = dw / bw;

        if (scale * bh > (int) (100 * density / 2 + 0.5f)) {
            scale = (120 * density / 2 + 0.5f) / bh;
        }
        if (scale * bw > (dw / 2)) {
            scale = dw / bw / 2;
        }

        int width = (int) (bw * scale);
        int height = (int) (bh * scale);

        // limit the width to 4:3 of the height
        if (width > 4 * height / 3) {
            width = 4 * height / 3;
        }


        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);

        return params;
    }

}
