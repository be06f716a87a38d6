/*
 * Shows an interstitial built from one feed ad of a third-party ad SDK, drawn as a custom overlay
 * on the host Activity. startRequestAd splits the configured id pair, and loadAd then asks the SDK
 * for one feed ad on the UI thread. feedAdListener keeps either the ad's own video view or a first
 * image fetched with Volley, and flags success. startShowAd has initIntersView build the overlay
 * from drawables scaled to the screen width, adds it to the Activity's content and reveals the
 * close button after a configured delay. closeAd detaches the overlay, clears cached state through
 * onFinishClearCache and reports the close.
 */
package com.jh.adapters.kuaishou;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.ImageRequest;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.weltaria.common.BaseActivityHelper;
import com.weltaria.common.UserAppHelper;
import com.weltaria.common.ct.CtUrlHelper;
import com.weltaria.common.utils.TypeUtil;

import ad.core.config.AdConfig2;
import ad.core.config.AdBase;
import ad.core.listener.AdCallback;
import ads.sdk.util.LogUtil;

import java.util.List;
import java.util.Random;

/**
 * 穿山甲
 */
public class TTNativeInterstitialAdapter extends BaseAdapter {

    /**
     * Prefix for every log line; log() rewrites it on each call so that messages carry the
     * configured platId instead of this initial value.
     */
    private static String TAG = "766------TTAd Native Inters New1 ";

    public static final int ADPLAT_ID = 766;

    /**
     * Call-to-action frame built in initIntersView; startShowAd may animate its scale.
     */
    private FrameLayout action;
    /**
     * The single loaded ad; onFeedAdLoad sets it, initIntersView renders it, and
     * onFinishClearCache drops it.
     */
    private TTFeedAd mTTFeedAd;
    /**
     * True only once usable material exists: a video view or a decoded bitmap. startRequestAd,
     * onFinishClearCache and closeAd reset it, and startShowAd attaches the overlay only while it
     * holds.
     */
    private boolean isRquestSuccess = false;
    private RelativeLayout intersRootView = null;
    ImageRequest imageRequest;
    /**
     * Set only for image modes 5 and 15 when the SDK returns a view; when it is non-null,
     * initIntersView shows it instead of mImgBitmap.
     */
    private View videoView = null;
    private VolleySingleton singleton;
    private Bitmap mImgBitmap;
    /**
     * Created inside loadAd, which runs through runOnUiThread, so it posts to the main thread.
     * startShowAd uses it for the close-button delay, so a request must come before a show.
     */
    private Handler mHander;
    private ImageView closeImg;

    public TTNativeInterstitialAdapter(Context ctx, AdConfig2 adPlatConfig, AdBase adPlatConfig2,
                                       AdCallback adLoopListener) {
        super(ctx, adPlatConfig, adPlatConfig2, adLoopListener);
    }

    @Override
    public boolean isLoaded() {
        // Reports readiness from the success flag alone, so a failed or cleared request reads as
        // not loaded.
        return isRquestSuccess;
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        // Clears the flag first so that isLoaded turns false at once, before the queued view
        // removal has run.
        isRquestSuccess = false;
        // Cancelling the pending Volley request stops a late onResponse from storing a bitmap
        // after the clear.
        if(imageRequest != null) {
            imageRequest.cancel();
            imageRequest = null;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (intersRootView != null) {
                    intersRootView.removeAllViews();
                    ViewGroup group = (ViewGroup) intersRootView.getParent();
                    if (group != null)
                        group.removeView(intersRootView);
                    intersRootView = null;
                }
            }
        });
        if (mTTFeedAd != null){
            mTTFeedAd = null;
        }
        if(videoView != null){
            videoView = null;
        }
        if(singleton != null){
            singleton = null;
        }
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        finish();
    }

    @Override
    public boolean startRequestAd() {
        // Starts a fresh request: readiness is reset before the ids are checked, so a rejected
        // request also leaves isLoaded false.
        log("广告开始");
        isRquestSuccess = false;

        // adIdVals holds "appid,pid", for example "123,456" gives appid "123" and pid "456"; any
        // further parts are ignored.
        String[] ids = adPlatConfig.adIdVals.split(",");
        log("ids.length : " + ids.length);
        if (ids.length < 2) {
            return false;
        }
        final String appid = ids[0];
        final String pid = ids[1];

        log("appid : " + appid);
        log("pid : " + pid);

        boolean isHasIdConfig = !TextUtils.isEmpty(appid) && !TextUtils.isEmpty(pid);

        // Refuses the request when either id is empty or the Activity is gone, returning false
        // without touching the SDK.
        if (!isHasIdConfig || ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadAd(appid, pid);
            }
        });

        return true;
    }

    private void loadAd(String appid, String pid) {

        // Binds the Handler to the UI thread's looper, because this method runs inside
        // runOnUiThread.
        mHander = new Handler();
        singleton = VolleySingleton.getInstance(UserAppHelper.curApp());

        // The SDK entry point comes from the shared AdManagerHolder, keyed by the app id.
        TTAdNative adNative = AdManagerHolder.getInstance().createAdNative(ctx, appid);
        log("adNative : " + adNative);
        //创建广告请求参数AdSlot

        int doublePop = adPlatConfig.doublePop;
        log(" 二次弹窗：" + doublePop);
        AdSlot adSlot = getAdSlot(pid, doublePop);
        //请求信息流广告，加载到广告后拿到广告素材自定义渲染

        adNative.loadFeedAd(adSlot, feedAdListener);
    }

    private void log(String msg) {
        // Rebuilding the tag each time keeps it in step with the current config's platId.
        TAG = adPlatConfig.platId + "------TTAd Native Inters New1 ";
        LogUtil.LogDByDebug(TAG + msg);
    }

    /**
     * Builds a request for one ad with deep links allowed and a 1080×1920 accepted image size.
     */
    private AdSlot getAdSlot(String pid, int adCount) {


        int width = BaseActivityHelper.getScreenWidth(ctx);
        int height = BaseActivityHelper.getScreenHeight(ctx);
        return new AdSlot.Builder()
                .setCodeId(pid)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setAdCount(1)
                .build();
    }
    /**
     * Mutable width/height pair; initIntersView allocates a new one for each element it sizes.
     */
    class LayoutSize {
        public int width;
        public int height;
    }

    private void initIntersView() {
        log(" initIntersView ");
        // With no ad or a finishing Activity, nothing is built and intersRootView stays as it was,
        // so startShowAd will not attach anything new.
        if (mTTFeedAd == null || ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }

        intersRootView = new RelativeLayout(ctx);
        intersRootView.setBackgroundColor(Color.argb(180, 30, 30, 30));
        // Returning true consumes every touch on the dimmed backdrop, so taps never reach the
        // Activity's views underneath.
        intersRootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // Every size below is given on a 1080-wide design grid and multiplied by screenWidth/1080,
        // so the layout scales with the device width.
        float screenWidth = BaseActivityHelper.getScreenWidth(ctx);

        float scale;
        LayoutSize size;
        FrameLayout.LayoutParams layoutParams;

        Drawable containerDrawable = ctx.getResources().getDrawable(CtUrlHelper.getIdByName("drawable", "native_new1_container"));
        // The 1080/1080 factor makes the container span the full screen width; its height keeps
        // the drawable's aspect ratio.
        scale = screenWidth * 1080f / 1080f / containerDrawable.getIntrinsicWidth();
        size = new LayoutSize();
        size.width = (int) (containerDrawable.getIntrinsicWidth() * scale);
        size.height = (int) (containerDrawable.getIntrinsicHeight() * scale);

        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(size.width, size.height);
        layoutParams2.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        int mBottomMargin = (int) (screenWidth * 30f / 1080f);
        layoutParams2.setMargins(0, 0, 0, mBottomMargin);

        FrameLayout container = new FrameLayout(ctx);
        container.setBackground(containerDrawable);
        intersRootView.addView(container, layoutParams2);


//      标题
        Drawable topDrawable = ctx.getResources().getDrawable(CtUrlHelper.getIdByName("drawable", "native_new1_top"));
        size = new LayoutSize();
        // On a 1080-pixel-wide screen the top bar becomes 800 pixels wide whatever the drawable's
        // own width, and its height follows the drawable's proportions.
        scale = screenWidth * 800f / 1080f / topDrawable.getIntrinsicWidth();
        size.width = (int) (topDrawable.getIntrinsicWidth() * scale);
        size.height = (int) (topDrawable.getIntrinsicHeight() * scale);
        layoutParams = new FrameLayout.LayoutParams(size.width, size.height);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;

        FrameLayout top = new FrameLayout(ctx);
        top.setBackground(topDrawable);
        container.addView(top, layoutParams);

        LogUtil.LogDByDebug(TAG + " request success mNativeData.getTitle() : " + mTTFeedAd.getTitle());
        String title = null;
        if (mTTFeedAd.getTitle() != null) {
            title = mTTFeedAd.getTitle();
            if (title.length() > 6) {
                title = title.substring(0, 5);
            }
        } else {
            // A null SDK title falls back to a fixed default text.
            title = "游戏使人快乐";
        }
        TextView iconTitle = new TextView(ctx);
        iconTitle.setSingleLine();
        iconTitle.setEllipsize(TextUtils.TruncateAt.END);
        iconTitle.setText(title);
        iconTitle.setTextSize(30);
        iconTitle.setTextColor(Color.rgb(62, 0, 2));
        layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.setMargins(0, 0, 0, (int) (26f * screenWidth / 1080f));
        top.addView(iconTitle, layoutParams);

//      广告背景
        Drawable adbackDrawable = ctx.getResources().getDrawable(CtUrlHelper.getIdByName("drawable", "native_new1_adback"));
        size = new LayoutSize();
        scale = screenWidth * 642f / 1080f / adbackDrawable.getIntrinsicWidth();
        size.width = (int) (adbackDrawable.getIntrinsicWidth() * scale);
        size.height = (int) (adbackDrawable.getIntrinsicHeight() * scale);
        layoutParams = new FrameLayout.LayoutParams(size.width, size.height);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        // Places the media backdrop 547 grid units below the container's top, at 642 units wide.
        layoutParams.setMargins(0, (int) (547f * screenWidth / 1080f), 0, 0);

        FrameLayout adback = new FrameLayout(ctx);
        adback.setBackground(adbackDrawable);
        container.addView(adback, layoutParams);
        // Saved because size is replaced next; the description width is derived from it further
        // down.
        int adbackWidth = size.width;
        size = new LayoutSize();
        if(videoView != null){
            // Video gets 626 grid units of width at a fixed 16:9 ratio; on a 1080 screen that is
            // 626×352 pixels.
            size.width = (int) (626f * screenWidth / 1080f);
            size.height = (size.width*9/16);
            log("视频控件宽高 :"+size.width +"   "+size.height);
            layoutParams = new FrameLayout.LayoutParams(size.width, size.height);
            layoutParams.gravity = Gravity.CENTER;
            adback.addView(videoView, layoutParams);
        }else {
            // Fits the bitmap inside a 626×444 grid-unit box while keeping its aspect ratio. For
            // example, a 1200×600 image on a 1080 screen gives scales 0.52 and 0.74; the smaller
            // one wins, giving about 626×313.
            float realWidth = mImgBitmap.getWidth();
            float realHeight = mImgBitmap.getHeight();
            float widthScale = 626f * screenWidth / 1080f / realWidth;
            float heightScale = 444f * screenWidth / 1080f / realHeight;
            scale = widthScale < heightScale ? widthScale : heightScale;
            size.width = (int) (realWidth * scale);
            size.height = (int) (realHeight * scale);
            layoutParams = new FrameLayout.LayoutParams(size.width, size.height);
            layoutParams.gravity = Gravity.CENTER;
            ImageView picView = new ImageView(ctx);
            picView.setImageBitmap(mImgBitmap);
            adback.addView(picView, layoutParams);
        }

//      广告标签
        TextView adtag = new TextView(ctx);
        adtag.setBackgroundColor(Color.argb(180, 30, 30, 30));
        adtag.setTextColor(Color.rgb(180, 180, 180));
        adtag.setTextSize(9);
        adtag.setText("广告");
        layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
        // One margin, 16 grid units, is shared by the label and the logo so they sit symmetrically
        // in the bottom corners.
        int adtagp = (int) (16 * screenWidth / 1080f);
        layoutParams.setMargins(adtagp, 0, 0, adtagp);

        adback.addView(adtag, layoutParams);


//      adlogo
        Drawable logoDrawable = ctx.getResources().getDrawable(CtUrlHelper.getIdByName("drawable", "tt_ad_logo_small"));
        size = new LayoutSize();
        scale = screenWidth * 40f / 1080f / logoDrawable.getIntrinsicWidth();
        size.width = (int) (logoDrawable.getIntrinsicWidth() * scale);
        size.height = (int) (logoDrawable.getIntrinsicHeight() * scale);
        ImageView adlogo = new ImageView(ctx);
        adlogo.setImageDrawable(logoDrawable);
        adlogo.setScaleType(ImageView.ScaleType.FIT_XY);
        layoutParams = new FrameLayout.LayoutParams(size.width, size.height);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        layoutParams.setMargins(0, 0, adtagp, adtagp);
        adback.addView(adlogo, layoutParams);
//        描述

        LogUtil.LogDByDebug(TAG + " request success mNativeData.getDesc() : " + mTTFeedAd.getDescription());
        TextView adDescription = new TextView(ctx);
        adDescription.setText(mTTFeedAd != null ? mTTFeedAd.getDescription() : "");
        adDescription.setTextSize(14);
        adDescription.setTextColor(Color.rgb(255, 233, 203));
        adDescription.setEllipsize(TextUtils.TruncateAt.END);
        // Width is the backdrop width minus the container's bottom margin; on a 1080 screen that
        // is 642 − 30 = 612 pixels.
        layoutParams = new FrameLayout.LayoutParams(adbackWidth - mBottomMargin, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        layoutParams.setMargins(0, (int) (1030f * screenWidth / 1080f), 0, 0);
        container.addView(adDescription, layoutParams);


//      按钮
        Drawable actionDrawable = ctx.getResources().getDrawable(CtUrlHelper.getIdByName("drawable", "native_new1_bottom"));
        size = new LayoutSize();
        scale = screenWidth * 586f / 1080f / actionDrawable.getIntrinsicWidth();
        size.width = (int) (actionDrawable.getIntrinsicWidth() * scale);
        size.height = (int) (actionDrawable.getIntrinsicHeight() * scale);
        layoutParams = new FrameLayout.LayoutParams(size.width, size.height);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

        action = new FrameLayout(ctx);
        // Leaving the frame unclickable lets taps pass through to the container, which
        // registerViewForInteraction hands to the SDK for click handling.
        action.setClickable(false);
        action.setBackground(actionDrawable);
        container.addView(action, layoutParams);

        LogUtil.LogDByDebug(TAG + " request success mNativeData.getTitle() : " + mTTFeedAd.getButtonText());
        String buttonText = null;
        if (mTTFeedAd.getButtonText() != null) {
            buttonText = mTTFeedAd.getButtonText();
            // Button text is cut to its first four characters; a null text uses a fixed default
            // instead.
            if (buttonText.length() > 4) {
                buttonText = buttonText.substring(0, 4);
            }
        } else {
            buttonText = "点击安装";
        }

        TextView actionText = new TextView(ctx);
        actionText.setSingleLine();
        actionText.setEllipsize(TextUtils.TruncateAt.END);
        actionText.setText(buttonText);
        actionText.setTextSize(20);
        actionText.setTextColor(Color.rgb(145, 11, 0));
        layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.setMargins(0, 0, 0, (int) (10f * screenWidth / 1080f));
        action.addView(actionText, layoutParams);

//      关闭
        Drawable closeDrawable = ctx.getResources().getDrawable(CtUrlHelper.getIdByName("drawable", "native_new1_close"));
        size = new LayoutSize();
        scale = screenWidth * 96f / 1080f / closeDrawable.getIntrinsicWidth();
        size.width = (int) (closeDrawable.getIntrinsicWidth() * scale);
        size.height = (int) (closeDrawable.getIntrinsicHeight() * scale);
        layoutParams = new FrameLayout.LayoutParams(size.width, size.height);
        //在线参数非0时关闭按钮随机显示在左上或右上，否则显示在左上
        if (TypeUtil.ObjectToIntDef(BaseActivityHelper.getOnlineConfigParams("inters_closebtn_location_one"), 0) != 0) {
            // Random choice between 0 and 1: 1 puts the button at the right edge and 0 at the
            // left, both 210 grid units down and 150 units in from that side.
            int d = new Random().nextInt(2);
            log(" initView  d : " + d);
            if (d != 0) {
                layoutParams.gravity = Gravity.RIGHT;
                layoutParams.setMargins(0, (int) (210f * screenWidth / 1080f), (int) (150f * screenWidth / 1080f), 0);
            } else {
                layoutParams.setMargins((int) (150f * screenWidth / 1080f), (int) (210f * screenWidth / 1080f), 0, 0);
            }
        } else {
            layoutParams.setMargins((int) (150f * screenWidth / 1080f), (int) (210f * screenWidth / 1080f), 0, 0);
        }

        closeImg = new ImageView(ctx);
        closeImg.setImageDrawable(closeDrawable);
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The close image is the only built-in way off the overlay, since the backdrop
                // swallows all touches.
                closeAd();
            }
        });

        container.addView(closeImg, layoutParams);
        // Hidden at first; startShowAd makes it visible after the configured delay.
        closeImg.setVisibility(View.GONE);

        /**
         * 将mTTFeedAd与ViewGroup绑定
         */
        if (mTTFeedAd != null) {
            // The SDK tracks impressions on the root view and clicks on the container; both click
            // callbacks report through the same notifyClickAd.
            mTTFeedAd.registerViewForInteraction(intersRootView, container, new TTNativeAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, TTNativeAd ad) {
                    log(" onAdClicked 点击 ");
                    notifyClickAd();
                }

                @Override
                public void onAdCreativeClick(View view, TTNativeAd ad) {
                    log(" onAdCreativeClick 点击 ");
                    notifyClickAd();
                }

                @Override
                public void onAdShow(TTNativeAd ad) {
                    log(" onAdShow 展示 ");
                }
            });
        }
    }

    @Override
    public void startShowAd() {

        // The overlay is built on the calling thread before the attach step is posted to the UI
        // thread, so intersRootView must be non-null by the time of the check below.
        initIntersView();
        Activity activity = (Activity) ctx;
        if (activity != null && !activity.isFinishing() && intersRootView != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    log(" startShowAd isRquestSuccess : " + isRquestSuccess);
                    if (isRquestSuccess) {
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        // Detaching from any earlier parent first avoids adding a view that
                        // already has a parent.
                        ViewGroup group = (ViewGroup) intersRootView.getParent();
                        if (group != null)
                            group.removeView(intersRootView);
                        activity.addContentView(intersRootView,params);
                        notifyShowAd();

                        // The online value is in seconds, default 0; for example 3 posts the
                        // reveal after 3000 ms, and 0 shows the button right after the overlay
                        // appears.
                        int closebtn_delaytime = TypeUtil.ObjectToIntDef(BaseActivityHelper.getOnlineConfigParams("inters_closebtn_delaytime_one"), 0);
                        mHander.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                closeImg.setVisibility(View.VISIBLE);
                            }
                        }, closebtn_delaytime * 1000);

                        // A non-zero online flag pulses the call-to-action button: scale runs 1 →
                        // 0.5 → 1 over 2000 ms, repeating 200 times in reverse mode.
                        if (TypeUtil.ObjectToIntDef(BaseActivityHelper.getOnlineConfigParams("inters_actionbtn_animator_one"), 0) != 0) {
                            ObjectAnimator animY1 = ObjectAnimator.ofFloat(action, "scaleY", 1.0f, 0.5f, 1.0f);
                            ObjectAnimator animX1 = ObjectAnimator.ofFloat(action, "scaleX", 1.0f, 0.5f, 1.0f);
                            animY1.setDuration(2000L);
                            animY1.setRepeatCount(200);
                            animY1.setRepeatMode(ObjectAnimator.REVERSE);
                            animY1.start();
                            animX1.setDuration(2000L);
                            animX1.setRepeatCount(200);
                            animX1.setRepeatMode(ObjectAnimator.REVERSE);
                            animX1.start();
                        }
                    }
                }
            });
        }
    }

    /**
     * Removes the overlay, clears all cached state, then reports the close; onFinishClearCache
     * already clears the flag, so the last line only repeats that.
     */
    private void closeAd() {
        if (intersRootView != null) {
            ViewGroup group = (ViewGroup) intersRootView.getParent();
            group.removeView(intersRootView);
        }
        onFinishClearCache();
        notifyCloseAd();
        isRquestSuccess = false;
    }

    /**
     * 信息流广告请求回调
     */
    TTAdNative.FeedAdListener feedAdListener = new TTAdNative.FeedAdListener() {
        @Override
        public void onError(int errorCode, String errorMsg) {
            // Failures are ignored after a timeout or once the Activity is finishing, so only one
            // outcome is reported per request.
            if (!isTimeOut && ctx != null && !((Activity) ctx).isFinishing()) {
                String msg = "paramInt : " + errorCode + " paramString : " + errorMsg;
                log(" 请求失败 msg : " + msg);
                notifyRequestAdFail(msg);
            }
        }

        @Override
        public void onFeedAdLoad(List<TTFeedAd> ads) {
            // Results arriving after a timeout or with a finishing Activity are dropped without
            // any callback.
            if (!isTimeOut && ctx != null && !((Activity) ctx).isFinishing()) {
                log(" 请求成功  ");
                // An empty list, or a null first entry, fails the request.
                if (ads == null || ads.size() < 1 || ads.get(0) == null) {
                    notifyRequestAdFail("无广告");
                    return;
                }

                mTTFeedAd = ads.get(0);

                String title = mTTFeedAd.getTitle();
                String deString = mTTFeedAd.getDescription();
                String reString = mTTFeedAd.getSource();
                int mode = mTTFeedAd.getImageMode();
                // Image modes 5 and 15 first try the ad's own view; if it is null, the code falls
                // through to the image path.
                if(mode == 5 || mode == 15) {
                    videoView = mTTFeedAd.getAdView();
                    if(videoView != null){
                        isRquestSuccess= true;
                        log(" 请求视频素材成功");
                        notifyRequestAdSuccess();
                        return;
                    }
                }
                // Only the first image of the list is used; a missing list or a null first entry
                // ends in the failure below.
                if (mTTFeedAd.getImageList() != null && mTTFeedAd.getImageList().size() >= 1
                        && mTTFeedAd.getImageList().get(0) != null) {
                    String imageUri = mTTFeedAd.getImageList().get(0).getImageUrl();
                    log(" title : " + title);
                    log(" deString : " + deString);
                    log(" reString : " + reString);
                    log(" imageUri : " + imageUri);
                    log(" mode : " + mode);

                    if (!TextUtils.isEmpty(imageUri)) {
                        // maxWidth and maxHeight of 0 let Volley keep the full decoded size;
                        // RGB_565 halves memory compared with ARGB_8888.
                        imageRequest = new ImageRequest(imageUri, new Response.Listener<Bitmap>() {
                            @Override
                            public void onResponse(Bitmap bitmap) {
                                // A response after the ad was cleared or the Activity closed is
                                // ignored, so no success is reported for a discarded request.
                                if (mTTFeedAd != null && ctx != null && !((Activity) ctx).isFinishing()) {
                                    log(" onResponse bitmap : " + bitmap);
                                    if (bitmap != null) {
                                        // Success is reported before the bitmap is stored;
                                        // initIntersView reads mImgBitmap only later, when the
                                        // overlay is shown.
                                        isRquestSuccess= true;
                                        notifyRequestAdSuccess();
                                        mImgBitmap = bitmap;
                                    } else {
                                        notifyRequestAdFail("请求图片错误");
                                    }
                                }
                            }
                        }, 0, 0, ImageView.ScaleType.FIT_XY, Bitmap.Config.RGB_565, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // Network or decode errors report failure without the timeout
                                // check used in the callbacks above.
                                notifyRequestAdFail("请求图片失败");
                            }
                        });
                        if (singleton != null) {
                            singleton.addToRequestQueue(imageRequest);
                        }
                    } else {
                        notifyRequestAdFail("图片url为空");
                    }
                    // Ends the image path.
                    return;
                }
                // Reached when a non-video ad has no usable image entry.
                notifyRequestAdFail(" 图片为空");
            }
        }
    };

}
