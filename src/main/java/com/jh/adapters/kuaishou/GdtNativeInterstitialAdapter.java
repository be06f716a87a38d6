/*
 * Shows a full-screen native interstitial ad from the com.qq.e native unified ad SDK, drawn with
 * the app's own layered drawables over a dimmed backdrop. startRequestAd reads an app id and a
 * position id from the comma-separated adIdVals, initialises the SDK and asks for one ad.
 * adListener keeps the first returned ad in mAdData and, for pattern type 2, waits for its icon to
 * download through Volley before reporting success. startShowAd then builds the view tree with
 * initIntersView on the UI thread, attaches it to the activity, binds video when needed and
 * reveals the close button after a configured delay. isRquestSuccess is the readiness flag: the
 * listener sets it, isLoaded and startShowAd read it, and close and cleanup clear it.
 */
package com.jh.adapters.kuaishou;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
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
import com.weltaria.common.BaseActivityHelper;
import com.weltaria.common.UserAppHelper;
import com.weltaria.common.ct.CtUrlHelper;
import com.weltaria.common.utils.DevicesUtils;
import com.weltaria.common.utils.TypeUtil;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import ad.core.config.AdBase;
import ad.core.config.AdConfig2;
import ad.core.listener.AdCallback;
import ads.sdk.util.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * @功能描述 :广点通聚合的 native插屏广告
 */
public class GdtNativeInterstitialAdapter extends BaseAdapter {

    /**
     * Holds a pixel width and height computed from a drawable's intrinsic size and a scale factor;
     * used only as a scratch pair while laying out the interstitial.
     */
    class Size {
        public int width;
        public int height;
    }

    /**
     * Call-to-action button, kept as a field so startShowAd can run its scale animation after
     * initIntersView has built it.
     */
    private FrameLayout action;
    /**
     * Close button, created hidden in initIntersView and made visible by the delayed task that
     * startShowAd posts.
     */
    private ImageView closeImg;
    /**
     * Full-screen root added to the activity content; closeAd and onFinishClearCache detach it,
     * and onFinishClearCache also sets it to null.
     */
    private RelativeLayout intersRootView = null;//插屏的布局

    /**
     * Becomes true only once an ad is ready to show: at once for non-video ads, after the icon
     * download for pattern type 2. Every failure, close and cleanup resets it.
     */
    private boolean isRquestSuccess = false;

    /**
     * Icon download for pattern type 2 ads, kept so onFinishClearCache can cancel it while it is
     * still pending.
     */
    private ImageRequest imageRequest;
    private VolleySingleton singleton;

    /**
     * Request start time in milliseconds, used only to log how long loading took.
     */
    private long time = 0;
    /**
     * Created in startRequestAd on the calling thread; startShowAd posts the close-button reveal
     * on it, so a request must come before any show.
     */
    private Handler mHander;

    /**
     * First ad from the latest onADLoaded, and the source of the title, description, image
     * binding, click events and video.
     */
    private NativeUnifiedADData mAdData;

    public static final int ADPLAT_ID = 771;//平台id
    /**
     * Static and rewritten by log with the configured platId on every call, so it reflects
     * whichever adapter instance logged last.
     */
    private static String TAG = ADPLAT_ID + "------GDT Native 2.0 Inters New3 ";

    /**
     * Loader created anew on each request in startRequestAd, with adListener as its callback.
     */
    private NativeUnifiedAD mAdManager;
    /**
     * Video surface created in initIntersView for pattern type 2 and bound later by bindMediaView.
     */
    private MediaView mMediaView;

    /**
     * Only hands the context, configs and callback to BaseAdapter; no SDK work happens until
     * startRequestAd.
     */
    public GdtNativeInterstitialAdapter(Context ctx, AdConfig2 dAdConfig, AdBase adPlatConfig,
                                        AdCallback adListener){
        super(ctx,dAdConfig,adPlatConfig,adListener);
    }

    /**
     * Builds the whole view tree sized against the screen width, binds it to mAdData and wires
     * click events. It returns without building when there is no ad or the activity is finishing.
     * Sizes and offsets are given in units of a 1080-wide design and multiplied by screenWidth /
     * 1080, so on a 720 px screen a 30-unit margin becomes 20 px. The context is cast to Activity,
     * so it must be one.
     */
    private void initIntersView () {
        log("网络图片请求成功");
        if (mAdData == null || ctx == null || ((Activity)ctx).isFinishing()) {
            return;
        }
        intersRootView = new RelativeLayout(ctx);
        intersRootView.setBackgroundColor(Color.argb(180, 30, 30, 30));
        // Consuming every touch on the dimmed backdrop keeps taps from reaching the views beneath
        // while the ad is shown.
        intersRootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        float screenWidth = BaseActivityHelper.getScreenWidth(ctx);
        //根据屏幕的分辨率
        Resources mResources = ctx.getResources();
        Drawable containerDrawable = mResources.getDrawable(CtUrlHelper.getIdByName("drawable", "native_new3_container"));
        Size containerSize = new Size();
        // The scale makes the container as wide as the screen, with height following the
        // drawable's aspect ratio. For example, a 1000x1400 drawable on a 1080 px screen gives
        // scale 1.08 and becomes 1080x1512.
        float scale = screenWidth * 1080 / 1080 / containerDrawable.getIntrinsicWidth();
        containerSize.width = (int)(containerDrawable.getIntrinsicWidth() * scale);
        containerSize.height = (int)(containerDrawable.getIntrinsicHeight() * scale);
        RelativeLayout.LayoutParams containerLayoutParams = new RelativeLayout.LayoutParams(containerSize.width, containerSize.height);
        containerLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        int containerTopMargin = (int)(30 * screenWidth / 1080);
        containerLayoutParams.setMargins(0, containerTopMargin, 0, 0);
        // The NativeAdContainer is the view later passed to bindAdToView, so the SDK sees the ad
        // content inside it.
        NativeAdContainer container = new NativeAdContainer(ctx);
        container.setBackground(containerDrawable);
        intersRootView.addView(container, containerLayoutParams);
        Drawable topDrawable = mResources.getDrawable(CtUrlHelper.getIdByName("drawable", "native_new3_top"));
        Size topSize = new Size();
        // The top banner spans 994 / 1080 of the screen width and sits 224 units below the
        // container's top.
        float topScale = screenWidth * 994 / 1080 / topDrawable.getIntrinsicWidth();
        topSize.width = (int)(topDrawable.getIntrinsicWidth() * topScale);
        topSize.height = (int)(topDrawable.getIntrinsicHeight() * topScale);
        FrameLayout.LayoutParams topLayoutParams = new FrameLayout.LayoutParams(topSize.width, topSize.height);
        topLayoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        topLayoutParams.setMargins(0, (int)(224 * screenWidth / 1080), 0, 0);
        FrameLayout top = new FrameLayout(ctx);
        top.setBackground(topDrawable);
        container.addView(top, topLayoutParams);
        String titleText = "游戏使人快乐";
        LogUtil.LogDByDebug(TAG + " request success mAdData.getTitle() : " + mAdData.getTitle());
        // Titles longer than six characters are cut to their first five, so a seven-character
        // title shows five characters while a six-character one is shown whole; a null title keeps
        // the default text.
        if (mAdData.getTitle() != null) {
            titleText = mAdData.getTitle();
            if (titleText.length() > 6) {
                titleText = titleText.substring(0, 5);
            }
        }
        TextView title = new TextView(ctx);
        title.setSingleLine();
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setText(titleText);
        title.setTextSize(42);
        title.setTextColor(Color.rgb(255, 255, 255));
        FrameLayout.LayoutParams titleLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        titleLayoutParams.gravity = Gravity.CENTER;
        titleLayoutParams.setMargins(0, 0, 0, (int)(40 * screenWidth / 1080));
        top.addView(title, titleLayoutParams);
        Drawable middleDrawable = mResources.getDrawable(CtUrlHelper.getIdByName("drawable", "native_new3_adback"));
        Size middleSize = new Size();
        // The middle frame that holds the creative spans 800 / 1080 of the screen width and sits
        // 555 units down.
        float middleScale = screenWidth * 800 / 1080 / middleDrawable.getIntrinsicWidth();
        middleSize.width = (int)(middleDrawable.getIntrinsicWidth() * middleScale);
        middleSize.height = (int)(middleDrawable.getIntrinsicHeight() * middleScale);
        FrameLayout.LayoutParams middleLayoutParams = new FrameLayout.LayoutParams(middleSize.width, middleSize.height);
        middleLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        middleLayoutParams.setMargins(0, (int)(555 * screenWidth / 1080), 0, 0);
        FrameLayout middle = new FrameLayout(ctx);
        middle.setBackground(middleDrawable);
        container.addView(middle, middleLayoutParams);
        //内容
        Size contentSize = new Size();
        // The creative area is a fixed 790 x 592 design units, independent of the middle
        // drawable's own size.
        contentSize.width = (int)(790 * screenWidth / 1080);
        contentSize.height = (int)(592 * screenWidth / 1080);
        FrameLayout.LayoutParams contentLayoutParams;
        View cView;
        // Pattern type 2 gets a MediaView, which is bound to video only after the tree is attached
        // in startShowAd; every other type gets an ImageView that the SDK fills through
        // bindImageViews.
        if (mAdData.getAdPatternType() == 2) {
            log("视频控件宽高 :" + contentSize.width + "   " + contentSize.height);
            mMediaView = new MediaView(ctx);
            contentLayoutParams = new FrameLayout.LayoutParams(contentSize.width, contentSize.height);
            contentLayoutParams.gravity = Gravity.CENTER;
            cView = mMediaView;
        } else {
            contentLayoutParams = new FrameLayout.LayoutParams(contentSize.width, contentSize.height);
            contentLayoutParams.gravity = Gravity.CENTER;
            ImageView imageView = new ImageView(ctx);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            cView = imageView;

            List<ImageView> imageViews = new ArrayList<ImageView>();
            imageViews.add(imageView);
            // 绑定图片控件
            mAdData.bindImageViews(imageViews, 0);
        }
        middle.addView(cView, contentLayoutParams);
        //广告
        TextView adTv = new TextView(ctx);
        // Small label pinned to the bottom-left of the middle frame, inset 10 units on both sides.
        adTv.setBackgroundColor(Color.argb(180, 30, 30, 30));
        adTv.setTextColor(Color.rgb(180, 180, 180));
        adTv.setTextSize(9);
        adTv.setText("广告");
        FrameLayout.LayoutParams adTvLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        adTvLayoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
        int adTvMargin = (int)(10 * screenWidth / 1080);
        adTvLayoutParams.setMargins(adTvMargin, 0, 0 , adTvMargin);
        middle.addView(adTv, adTvLayoutParams);
        //内容
        LogUtil.LogDByDebug(TAG + " request success mAdData.getDesc() : " + mAdData.getDesc());
        TextView content = new TextView(ctx);
        content.setText(mAdData != null ? mAdData.getDesc() : "");
        content.setTextSize(16);
        content.setTextColor(Color.rgb(88, 36, 129));
        content.setEllipsize(TextUtils.TruncateAt.END);
        // The description is narrower than the middle panel by containerTopMargin, which is 30 / 1080
        // of the screen width.
        FrameLayout.LayoutParams contentLayoutParams_t = new FrameLayout.LayoutParams(middleSize.width - containerTopMargin, FrameLayout.LayoutParams.WRAP_CONTENT);
        contentLayoutParams_t.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        // The description starts 1200 units below the container's top, under the middle frame.
        contentLayoutParams_t.setMargins(0, (int)(1200 * screenWidth / 1080), 0, 0);
        container.addView(content, contentLayoutParams_t);
        //action, 进行动画
        Drawable actionDrawable = mResources.getDrawable(CtUrlHelper.getIdByName("drawable", "native_new3_bottom"));
        Size actionSize = new Size();
        // The action button spans 512 / 1080 of the screen width and sits 89 units above the
        // container's bottom.
        float actionScale = screenWidth * 512 / 1080 / actionDrawable.getIntrinsicWidth();
        actionSize.width = (int)(actionDrawable.getIntrinsicWidth() * actionScale);
        actionSize.height = (int)(actionDrawable.getIntrinsicHeight() * actionScale);
        FrameLayout.LayoutParams actionLayoutParams = new FrameLayout.LayoutParams(actionSize.width, actionSize.height);
        actionLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        actionLayoutParams.setMargins(0, 0, 0, (int)(89 * screenWidth / 1080));
        action = new FrameLayout(ctx);
        action.setClickable(false);
        action.setBackground(actionDrawable);
        container.addView(action, actionLayoutParams);
        //内容
        TextView actionTv = new TextView(ctx);
        actionTv.setSingleLine();
        actionTv.setEllipsize(TextUtils.TruncateAt.END);
        actionTv.setText("点击安装");
        actionTv.setTextSize(24);
        actionTv.setTextColor(Color.rgb(255, 255, 255));
        FrameLayout.LayoutParams actionTvLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        actionTvLayoutParams.gravity = Gravity.CENTER;
        actionTvLayoutParams.setMargins(0, 0, 0, (int)(4 * screenWidth / 1080));
        action.addView(actionTv, actionTvLayoutParams);
        //关闭
        int closeSize = TypeUtil.ObjectToIntDef(BaseActivityHelper.getOnlineConfigParams("inters_closebtn_clicksize_three"), 0);
        Drawable closeDrawable = mResources.getDrawable(CtUrlHelper.getIdByName("drawable", "native_new3_close"));
        Size closeSize_t = new Size();
        float closeScale = screenWidth * (32 + 10 * closeSize) / 1080 / closeDrawable.getIntrinsicWidth();
        closeSize_t.width = (int)(closeDrawable.getIntrinsicWidth() * closeScale);
        closeSize_t.height = (int)(closeDrawable.getIntrinsicHeight() * closeScale);
        FrameLayout.LayoutParams closeLayoutParams = new FrameLayout.LayoutParams(closeSize_t.width, closeSize_t.height);
        // A nonzero inters_closebtn_location_three puts the close button top-left or top-right
        // with equal chance on each build, while 0 keeps it top-left. Either spot is 311 units
        // down and 79 units in from its side.
        int closeBtnLocation = TypeUtil.ObjectToIntDef(BaseActivityHelper.getOnlineConfigParams("inters_closebtn_location_three"), 0);
        if (closeBtnLocation != 0) {
            Random r = new Random();
            int d = r.nextInt(2);
            log(" initView  d : " + d);
            if (d == 0) {
                closeLayoutParams.setMargins((int)(79 * screenWidth / 1080), (int)(311 * screenWidth / 1080), 0, 0);
            } else {
                closeLayoutParams.gravity = Gravity.RIGHT;
                closeLayoutParams.setMargins(0, (int)(311 * screenWidth / 1080), (int)(79 * screenWidth / 1080), 0);

            }
        } else {
            closeLayoutParams.setMargins((int)(79 * screenWidth / 1080), (int)(311 * screenWidth / 1080), 0, 0);
        }
        closeImg = new ImageView(ctx);
        closeImg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        closeImg.setImageDrawable(closeDrawable);
        // The close button is left out of clickableViews below; its own listener only runs
        // closeAd.
        closeImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                closeAd();
            }
        });
        container.addView(closeImg, closeLayoutParams);
        // Starts hidden; startShowAd reveals it after the configured delay.
        closeImg.setVisibility(View.GONE);

        // These four regions are handed to the SDK as click targets; the close button and the
        // small label are not among them.
        List<View> clickableViews = new ArrayList<View>();
        clickableViews.add(middle);
        clickableViews.add(action);
        clickableViews.add(top);
        clickableViews.add(content);
        mAdData.bindAdToView(ctx, container, null, clickableViews);
        // Only clicks are forwarded to the adapter callback, while exposure and errors are just
        // logged.
        mAdData.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                //曝光回调
                log("onADExposed");
            }

            @Override
            public void onADStatusChanged() {
                //广告状态改变
            }

            @Override
            public void onADClicked() {
                notifyClickAd();
                log("onADClicked");
            }

            @Override
            public void onADError(AdError adError) {
                //错误回调
                log("onADError");
            }
        });
    }

    /**
     * Detaches the interstitial, reports the close and marks the adapter as not loaded, so
     * isLoaded returns false until a new request succeeds. The view tree stays in memory until
     * onFinishClearCache.
     */
    private void closeAd () {
        if (intersRootView != null) {
            ViewGroup parent = (ViewGroup)intersRootView.getParent();
            if (parent != null){
                parent.removeView(intersRootView);
            }
        }
        notifyCloseAd ();
        isRquestSuccess = false;
    }

    /**
     * 开始请求广告
     */
    @Override
    public boolean startRequestAd() {
        log("广告开始");
        // Tablets get no request at all, and the call returns false without touching the SDK.
        if (DevicesUtils.isTabletDevice(ctx)) {//不支持平板
            log("屏蔽平板广告请求");
            return false;
        }
        isRquestSuccess = false;
        String adIdVals = adPlatConfig.adIdVals;
        // adIdVals must be "appId,positionId". For example "123,456" gives APPID 123 and POSID
        // 456, while a value with no comma yields one element and the request is refused. Fields
        // after the second are ignored.
        String[] adIdValsConfig = adIdVals.split(",");
        time = System.currentTimeMillis();
        if(adIdValsConfig.length<2){
            return false;
        }
       String APPID = adIdValsConfig[0];
       String POSID = adIdValsConfig[1];

        if (TextUtils.isEmpty(APPID) || TextUtils.isEmpty(POSID)) {
            return false;
        }

        if (ctx == null || ((Activity)ctx).isFinishing()) {
            return false;
        }

        // The SDK is initialised on every request, before the loader is created, with the app id
        // from config.
        AdSdkManager.getInstance().initSDK(ctx, APPID);

        log(" appid : " + APPID);
        log(" pid : " + POSID);
        // A Handler built this way binds to the calling thread's looper, so this method must run
        // on a thread that has one; startShowAd later posts to it.
        mHander = new Handler();
        singleton = VolleySingleton.getInstance(UserAppHelper.curApp());
        mAdManager = new NativeUnifiedAD(ctx, POSID, adListener);
        // Asks for a single ad. Results arrive asynchronously in adListener, so returning true
        // only means the request was sent.
        mAdManager.loadData(1);
        return true;
    }

    /**
     * 展示广告
     */
    @Override
    public void startShowAd() {
        ((Activity)ctx).runOnUiThread(new Runnable() {

            @Override
            public void run() {

                // Rebuilds the view tree on the UI thread on every show; the checks below then
                // refuse to attach it unless isRquestSuccess is set.
                initIntersView ();
                Activity mContext = (Activity) ctx;
                if (mContext == null || mContext.isFinishing()) {
                    return;
                }
                if (intersRootView == null || !isRquestSuccess) {
                    return;
                }
                log(" 展示广告");
                RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
                        RelativeLayout.LayoutParams.FILL_PARENT);
                // A view can have only one parent, so any earlier attachment is removed before
                // addContentView.
                ViewGroup parent = (ViewGroup) intersRootView.getParent();
                if (parent != null) {
                    parent.removeView(intersRootView);
                }
                notifyShowAd();
                mContext.addContentView(intersRootView, adParams);
                // Video is bound only after attachment, once mMediaView is part of the window.
                if (mAdData.getAdPatternType() == 2) {
                    bindMediaView ();
                }
                // inters_closebtn_delaytime_three is in seconds: 3 posts the reveal after 3000 ms,
                // and a missing value gives 0, an immediate post.
                int delayTime = TypeUtil.ObjectToIntDef(BaseActivityHelper.getOnlineConfigParams("inters_closebtn_delaytime_three"), 0);
                mHander.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        closeImg.setVisibility(View.VISIBLE);
                    }

                }, delayTime * 1000);

                // When inters_actionbtn_animator_three is nonzero, the action button pulses down
                // to half size and back. Each run takes 2 s and reverses direction on repeat, and
                // 200 repeats give 201 runs, about 402 s.
                int actionBtnAnimator = TypeUtil.ObjectToIntDef(BaseActivityHelper.getOnlineConfigParams("inters_actionbtn_animator_three"), 0);
                if (actionBtnAnimator != 0) {
                    ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(action, "scaleY", 1.0f, 0.5f, 1.0f);
                    ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(action, "scaleX", 1.0f, 0.5f, 1.0f);

                    scaleYAnimator.setDuration (2000);// 动画持续时间
                    scaleYAnimator.setRepeatCount (200);// 重复次数
                    scaleYAnimator.setRepeatMode (ObjectAnimator.REVERSE);
                    scaleYAnimator.start();

                    scaleXAnimator.setDuration (2000);// 动画持续时间
                    scaleXAnimator.setRepeatCount (200);// 重复次数
                    scaleXAnimator.setRepeatMode (ObjectAnimator.REVERSE);
                    scaleXAnimator.start();
                }
            }
        });
    }

    /**
     * 是否广告缓存成功
     */
    @Override
    public boolean isLoaded() {
        // Reflects the listener's readiness flag; for pattern type 2 it stays false until the icon
        // has downloaded.
        return isRquestSuccess;
    }

    /**
     * 请求广告超时
     */
    @Override
    public void requestTimeOut() {
        // Delegates to the inherited finish; the listeners here drop any result that arrives while
        // isTimeOut is set.
        log( " requestTimeOut");
        finish();
    }

    /**
     * 结束后，清除资源
     */
    @Override
    public void onFinishClearCache() {
        // Cancels a pending icon download, empties and detaches the view tree, then unhooks and
        // destroys the ad data; the loader reference is dropped last.
        log( " onFinishClearCache");
        isRquestSuccess = false;
        if (imageRequest != null) {
            imageRequest.cancel();
        }
        if (intersRootView != null) {
            intersRootView.removeAllViews ();
            ViewGroup parent = (ViewGroup) intersRootView.getParent();
            if (parent != null) {
                parent.removeView(intersRootView);
            }
            intersRootView = null;
        }

        if (mAdData != null) {
            // Clearing the event listener first detaches the callback that forwards clicks to
            // notifyClickAd.
            mAdData.setNativeAdEventListener(null);
            mAdData.destroy();
        }
        if (mAdManager != null) {
            mAdManager = null;
        }
    }

    @Override
    public void onResume () {
        // Only pattern type 2 ads are resumed, matching the only case that binds a MediaView.
        super.onResume();
        if (mAdData != null) {
            if(mAdData.getAdPatternType() == 2) {
                mAdData.resume();
            }
        }
    }

    private void bindMediaView() {
        // Binds the pattern type 2 video to the MediaView built by initIntersView, so it must
        // follow initIntersView; startShowAd calls it after attaching the tree. The media listener
        // only logs each playback event and never changes isRquestSuccess or the close flow.
        VideoOption.Builder builder = new VideoOption.Builder();
        builder.setAutoPlayPolicy(1); // 自动播放策略
        builder.setAutoPlayMuted(true); // 自动播放时为静音
        builder.setNeedCoverImage(true); // 是否需要封面图片
        builder.setNeedProgressBar(true); // 是否显示进度条
        builder.setEnableDetailPage(true); // 点击视频后是否进入详情页面
        builder.setEnableUserControl(false); // 是否允许用户控制视频播放
        VideoOption option = builder.build();

        mAdData.bindMediaView(mMediaView, option, new NativeADMediaListener() {
            @Override
            public void onVideoInit() {
                log( " onVideoInit");
            }

            @Override
            public void onVideoLoading() {
                log( " onVideoLoading");
            }

            @Override
            public void onVideoReady() {
                log( " onVideoReady");
            }

            @Override
            public void onVideoLoaded(int i) {
                log( " onVideoLoaded");
            }

            @Override
            public void onVideoStart() {
                log( " onVideoStart");
            }

            @Override
            public void onVideoPause() {
                log( " onVideoPause");
            }

            @Override
            public void onVideoResume() {
                log( " onVideoResume");
            }

            @Override
            public void onVideoCompleted() {
                log( " onVideoCompleted");
            }

            @Override
            public void onVideoError(AdError adError) {
                log( " onVideoError");
            }

            @Override
            public void onVideoStop() {
                log( " onVideoStop");
            }


            @Override
            public void onVideoClicked() {
                log( " onVideoClicked");
            }
        });

    }

    private void log(String msg) {
        // Rebuilds the shared static tag from the configured platId on each call, then writes a
        // debug line.
        TAG = adPlatConfig.platId + "------GDT Native 2.0 Inters New3 ";
        LogUtil.LogDByDebug(TAG + msg);
    }

    /**
     * Receives load results from the loader created in startRequestAd. Each callback first drops
     * results that arrive after a timeout or while the activity is finishing, so late answers
     * never change isRquestSuccess.
     */
    NativeADUnifiedListener adListener = new NativeADUnifiedListener() {
        @Override
        public void onADLoaded(List<NativeUnifiedADData> ads) {
            if (isTimeOut || ctx == null || ((Activity)ctx).isFinishing()) {
                return;
            }
            if (ads == null || ads.size() == 0) {
                log(" ads is null or size = 0");
                isRquestSuccess = false;
                notifyRequestAdFail("ads is null or size = 0");
                return;
            }
            log("广告成功  ads.size() : " + ads.size());
            // Only the first ad is used even if several arrive, and loadData asks for one.
            mAdData = ads.get(0);
            if (mAdData.getAdPatternType() == 2) {
                // For pattern type 2, success is reported only after the icon downloads, so
                // readiness waits on both the ad and its icon. A null bitmap returns silently,
                // reporting neither success nor failure.
                String imgUrl = mAdData.getIconUrl();
                log("广告成功  视频 IconUrl: " + imgUrl);
                imageRequest = new ImageRequest(imgUrl, new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap bitmap) {
                        if (isTimeOut || ctx == null || ((Activity)ctx).isFinishing()) {
                            return;
                        }
                        if (bitmap == null) {
                            return;
                        }

                        log("网络图片请求成功，耗时：" + (System.currentTimeMillis() - time));
                        isRquestSuccess = true;
                        notifyRequestAdSuccess();

                    }
                }, 0, 0, ImageView.ScaleType.FIT_XY, Bitmap.Config.RGB_565, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (isTimeOut || ctx == null || ((Activity)ctx).isFinishing()) {
                            return;
                        }
                        log( "网络图片请求失败");
                        isRquestSuccess = false;
                        notifyRequestAdFail("网络图片请求失败");
                    }
                });
                // Queued on the Volley singleton created in startRequestAd; the handle stays in
                // imageRequest so cleanup can cancel it.
                singleton.addToRequestQueue(imageRequest);
            } else {
                // Image ads count as ready as soon as the data arrives.
                log( "图文素材请求成功，耗时：" + (System.currentTimeMillis() - time));
                isRquestSuccess = true;
                notifyRequestAdSuccess();
            }
        }

        @Override
        public void onNoAD(AdError adError) {
            if (isTimeOut || ctx == null || ((Activity)ctx).isFinishing()) {
                return;
            }
            // The failure text combines the SDK's error code and message and is passed on to
            // notifyRequestAdFail.
            String logString = String
                    .format("fail code:%s, msg:%s", adError.getErrorCode(), adError.getErrorMsg());
            log(logString);
            isRquestSuccess = false;

            notifyRequestAdFail(logString);
        }

    };

}
