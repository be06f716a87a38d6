/*
 * Loads one native ad through the com.qq.e SDK and shows it as a full-screen interstitial whose
 * layout is built in code from drawables. startRequestAd parses the app and placement ids, creates
 * NativeUnifiedAD and sends results to adListener. adListener keeps the first ad in mAdData and
 * reports success at once, or, for pattern type 2, only after the icon image downloads through
 * Volley. startShowAd must follow a successful load: it builds the view tree in initIntersView,
 * attaches it to the activity, binds the MediaView for pattern type 2 and schedules the close
 * button. isRquestSuccess is the shared flag that gates isLoaded and showing; closeAd and
 * onFinishClearCache reset it.
 */
package com.jh.adapters;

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

import ad.core.config.AdConfig2;
import ad.core.config.AdBase;
import ad.core.listener.AdCallback;
import ads.sdk.util.LogUtil;
import com.jh.adapters.kuaishou.AdSdkManager;
import com.jh.adapters.kuaishou.BaseAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class GdtNativeInters extends BaseAdapter {
    /**
     * Static, so every instance shares it; log overwrites it on each call with a prefix built from
     * the config's platId.
     */
    private static String TAG = "769------GDT Native 2.0 Inters New1 ";
    public static final int ADPLAT_ID = 769;

    /**
     * The one ad taken from the loaded list; initIntersView, startShowAd, bindMediaView and
     * onResume read it, and onFinishClearCache destroys it.
     */
    private NativeUnifiedADData mAdData;
    /**
     * Created only for pattern type 2 in initIntersView and bound to video later by bindMediaView,
     * so it stays null for other ad types.
     */
    private MediaView mMediaView;

    /**
     * Full-screen overlay holding the ad card; null until initIntersView runs and again after
     * onFinishClearCache.
     */
    private RelativeLayout intersRootView = null;
    /**
     * Bottom action button, kept as a field because startShowAd animates it after initIntersView
     * creates it.
     */
    private FrameLayout action;
    private VolleySingleton singleton;
    /**
     * Icon download for pattern type 2 ads, kept so onFinishClearCache can cancel it.
     */
    private ImageRequest imageRequest;
    /**
     * Close button, created hidden and made visible by the delayed task that startShowAd posts.
     */
    private ImageView closeImg;

    /**
     * Created in startRequestAd, so startShowAd depends on a request having run first.
     */
    private Handler mHander;
    private NativeUnifiedAD mAdManager;

    /**
     * Request start time in milliseconds, used only by the elapsed-time log lines on success.
     */
    private long time = 0;

    /**
     * Set true only once the ad is ready, which for pattern type 2 also means the icon downloaded;
     * isLoaded returns it and startShowAd will not show while it is false.
     */
    private boolean isRquestSuccess = false;

    public GdtNativeInters(Context context, AdConfig2 adConfig, AdBase adPlatConfig, AdCallback adCallback) {
        super(context, adConfig, adPlatConfig, adCallback);
    }

    @Override
    public boolean isLoaded() {
        return isRquestSuccess;
    }

    /**
     * Releases everything tied to the current ad. It cancels a pending icon download, detaches and
     * drops the overlay, removes the event listener before destroying the ad data, and drops the
     * loader, so isLoaded reports false until a new request succeeds.
     */
    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        isRquestSuccess = false;

        if (imageRequest != null) {
            imageRequest.cancel();
        }

        if (intersRootView != null) {
            intersRootView.removeAllViews();

            ViewGroup parent = (ViewGroup) intersRootView.getParent();
            if (parent != null) {
                parent.removeView(intersRootView);
            }
            intersRootView = null;
        }

        if (mAdData != null) {
            mAdData.setNativeAdEventListener(null);
            mAdData.destroy();
            mAdData = null;
        }

        if (mAdManager != null) {
            mAdManager = null;
        }
    }

    /**
     * Resumes the ad only for pattern type 2, the case where a MediaView was bound.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mAdData != null && mAdData.getAdPatternType() == 2) {
            mAdData.resume();
        }
    }

    /**
     * Delegates to the base class finish; the load callbacks below check isTimeOut and return
     * without notifying when it is set.
     */
    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        finish();
    }

    /**
     * Returns false without loading on a tablet, when adIdVals has fewer than two comma-separated
     * parts, when either part is empty, or when the activity is finishing. For example,
     * "app1,pos9" gives appid app1 and pid pos9, while "app1" alone fails the length check. A true
     * result only means the request was sent; the outcome arrives later through adListener.
     */
    @Override
    public boolean startRequestAd() {
        log("广告开始");
        if (DevicesUtils.isTabletDevice(ctx)) { // 平板不展示广告
            log("屏蔽平板广告请求");
            return false;
        }

        isRquestSuccess = false;
        String adIdValsString = adPlatConfig.adIdVals;
        String[] adidValArr = adIdValsString.split(",");
        // Recorded before validation, so the elapsed-time logs measure from this point.
        time = System.currentTimeMillis();
        if (adidValArr.length < 2) {
            return false;
        }
        String appid = adidValArr[0];
        String pid = adidValArr[1];

        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(pid)) {
            return false;
        }

        // ctx is cast to Activity here and throughout the class, so the adapter expects an
        // Activity context.
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            AdSdkManager.getInstance().initSDK(ctx, appid);
            log(" appid : " + appid);
            log(" pid : " + pid);

            // The handler and Volley queue are created here, not in the constructor, so both exist
            // only after a request starts.
            mHander = new Handler();
            singleton = VolleySingleton.getInstance(UserAppHelper.curApp());
            mAdManager = new NativeUnifiedAD(ctx, pid, adListener);
            // Asks the SDK for one ad; onADLoaded uses only the first entry.
            mAdManager.loadData(1);
            return true;
        }
        return false;
    }

    /**
     * Receives the SDK load result. Each callback does nothing once isTimeOut is set or the
     * activity is gone, so a late result neither succeeds nor fails.
     */
    NativeADUnifiedListener adListener = new NativeADUnifiedListener() {
        @Override
        public void onNoAD(AdError error) {
            if (!isTimeOut && ctx != null && !((Activity) ctx).isFinishing()) {
                String errorMsg = String.format("fail code:%s, msg:%s",
                        error.getErrorCode(), error.getErrorMsg());
                log(errorMsg);
                isRquestSuccess = false;
                notifyRequestAdFail(errorMsg);
            }

        }

        @Override
        public void onADLoaded(List<NativeUnifiedADData> list) {

            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            if (null == list || list.size() == 0) {
                log(" ads is null or size = 0");
                isRquestSuccess = false;
                notifyRequestAdFail("ads is null or size = 0");
                return;
            }
            log("广告成功  ads.size() : " + list.size());

            // Only the first ad is kept, even if the SDK returns more.
            mAdData = list.get(0);
            // Pattern type 2, which the log calls video, waits for the icon bitmap before
            // reporting success; every other type is reported ready at once.
            if (mAdData.getAdPatternType() == 2) {
                String adUrl = mAdData.getIconUrl();
                log("广告成功  视频 IconUrl: " + adUrl);
                // Width and height 0 ask Volley for the image at full size, and RGB_565 uses half
                // the memory of ARGB_8888. The bitmap is not stored: the download only confirms
                // the icon loads before success is reported.
                imageRequest = new ImageRequest(adUrl, new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap bitmap) {
                        if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                            return;
                        }
                        // A null bitmap sends no notification from here, so the request stays
                        // pending.
                        if (null == bitmap) {
                            return;
                        }
                        log("网络图片请求成功，耗时：" + (System.currentTimeMillis() - time));

                        isRquestSuccess = true;
                        notifyRequestAdSuccess();
                    }
                }, 0, 0, ImageView.ScaleType.FIT_XY, Bitmap.Config.RGB_565, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                            return;
                        }
                        log("网络图片请求失败");
                        isRquestSuccess = false;
                        notifyRequestAdFail("网络图片请求失败");
                    }
                });
                // Queued on the app-wide Volley queue obtained in startRequestAd.
                singleton.addToRequestQueue(imageRequest);
            } else {
                log("图文素材请求成功，耗时：" + (System.currentTimeMillis() - time));

                isRquestSuccess = true;
                notifyRequestAdSuccess();
            }


        }
    };

    /**
     * 自渲染关闭广告
     */
    private void closeAd() {

        // Detaches the overlay but keeps the intersRootView reference and the ad data; full
        // release happens in onFinishClearCache. Clearing isRquestSuccess stops the same ad from
        // being shown again.
        if (intersRootView != null) {
            ViewGroup parent1 = (ViewGroup) intersRootView.getParent();
            if (parent1 != null) {
                parent1.removeView(intersRootView);
            }
        }

        notifyCloseAd();
        isRquestSuccess = false;
    }

    /**
     * Runs all view work on the UI thread, because views may only be touched there.
     */
    @Override
    public void startShowAd() {

        ((Activity) ctx).runOnUiThread(new Runnable() {

            @Override
            public void run() {

                // The view is built before the guard below; if initIntersView returns early, the
                // guard stops the show when no overlay exists or the ad is not marked ready.
                initIntersView();

                Activity ctx1 = (Activity) ctx;
                if (ctx1 == null || ctx1.isFinishing() || intersRootView == null || !isRquestSuccess) {
                    return;
                }
                log(" 展示广告");
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT
                );
                // Detaching first matters because Android throws an exception when a view that
                // already has a parent is added again.
                ViewGroup parent1 = (ViewGroup) intersRootView.getParent();
                if (parent1 != null) {
                    parent1.removeView(intersRootView);
                }
                // The host is notified just before the overlay is added to the activity.
                notifyShowAd();
                ctx1.addContentView(intersRootView, params);

                // Video is bound only after the overlay is attached; other ad types were already
                // bound to their ImageView in initIntersView.
                if (mAdData.getAdPatternType() == 2) {
                    bindMediaView();
                }

                // Online config gives the close button delay in seconds, with 0 passed as the
                // default. A value of 3 posts the reveal 3000 ms later; 0 posts it to run as soon
                // as the handler gets to it.
                int intersCloseDelayTime = TypeUtil.ObjectToIntDef(BaseActivityHelper.getOnlineConfigParams("inters_closebtn_delaytime_one"), 0);
                mHander.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        closeImg.setVisibility(View.VISIBLE);
                    }
                }, intersCloseDelayTime * 1000);

                // 数值为0代表关闭抖动动画，其他为打开
                boolean intersAnimator = TypeUtil.ObjectToIntDef(BaseActivityHelper.getOnlineConfigParams("inters_actionbtn_animator_one"), 0) == 0 ? false : true;
                // When enabled, the action button pulses: each run scales from 1 to 0.5 and back
                // over 2000 ms, repeated 200 times in reverse mode, so it plays 201 times, about
                // 402 seconds in all.
                if (intersAnimator) {
                    ObjectAnimator scaleAnimatorY = ObjectAnimator.ofFloat(action, "scaleY", 1f, 0.5f, 1f);
                    ObjectAnimator scaleAnimatorX = ObjectAnimator.ofFloat(action, "scaleX", 1f, 0.5f, 1f);
                    scaleAnimatorY.setDuration(2000);
                    scaleAnimatorY.setRepeatCount(200);
                    scaleAnimatorY.setRepeatMode(ObjectAnimator.REVERSE);
                    scaleAnimatorY.start();
                    scaleAnimatorX.setDuration(2000);
                    scaleAnimatorX.setRepeatCount(200);
                    scaleAnimatorX.setRepeatMode(ObjectAnimator.REVERSE);
                    scaleAnimatorX.start();
                }
            }
        });
    }

    /**
     * Builds the ad card in code and sizes each piece against the screen width as if it were 1080
     * design units wide. It then registers the clickable areas with the SDK and installs the event
     * listener. Drawables are looked up by name through CtUrlHelper.
     */
    private void initIntersView() {
        log("网络图片请求成功");

        if (mAdData == null || ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        // The overlay spreads a translucent dark grey over the whole activity.
        intersRootView = new RelativeLayout(ctx);
        intersRootView.setBackgroundColor(Color.argb(180, 30, 30, 30));
        // Returning true consumes every touch on the dimmed area, so taps never reach the activity
        // underneath.
        intersRootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        int width = BaseActivityHelper.getScreenWidth(ctx);
        Drawable rootBackground = ctx.getResources().getDrawable(CtUrlHelper.getIdByName("drawable", "native_new1_container"));
        // The 1080/1080 factor makes the card exactly screen-wide while keeping the drawable's
        // aspect ratio. For example, a 720 px screen and a 900x1500 drawable give a scale of 0.8
        // and a 720x1200 card.
        float scale = (width * 1080.0f / 1080.0f) / rootBackground.getIntrinsicWidth();
        Size rootViewSize = new Size();
        rootViewSize.width = (int) (rootBackground.getIntrinsicWidth() * scale);
        rootViewSize.height = (int) (rootBackground.getIntrinsicHeight() * scale);
        RelativeLayout.LayoutParams rootParam = new RelativeLayout.LayoutParams(rootViewSize.width, rootViewSize.height);
        rootParam.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        // Design units scale the same way: 30 units on a 720 px screen is 20 px. The value is
        // reused below to narrow the description text.
        int marginBottom = (int) (width * 30.0f / 1080.0f);
        rootParam.setMargins(0, 0, 0, marginBottom);

        NativeAdContainer rootView = new NativeAdContainer(ctx);
        rootView.setBackground(rootBackground);//设置广告背景
        intersRootView.addView(rootView, rootParam);

        //顶部
        Drawable topBackground = ctx.getResources().getDrawable(CtUrlHelper.getIdByName("drawable", "native_new1_top"));
        Size topViewSize = new Size();
        // Same scaling, but to 800 of 1080 units, so on a 1080 px screen the header is 800 px
        // wide.
        float topscale = (width * 800.0f / 1080.0f) / topBackground.getIntrinsicWidth();
        topViewSize.width = (int) (topBackground.getIntrinsicWidth() * topscale);
        topViewSize.height = (int) (topBackground.getIntrinsicHeight() * topscale);
        FrameLayout.LayoutParams topParam = new FrameLayout.LayoutParams(topViewSize.width, topViewSize.height);
        topParam.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;

        FrameLayout topView = new FrameLayout(ctx);
        topView.setBackground(topBackground);//设置广告背景
        rootView.addView(topView, topParam);

        LogUtil.LogDByDebug(TAG + " request success mAdData.getTitle() : " + mAdData.getTitle());
        // A null title falls back to the built-in text. A title longer than 6 characters is cut to
        // its first 5, so 7 characters become 5, while a title of exactly 6 is kept whole.
        String title = "游戏使人快乐";
        if (mAdData.getTitle() != null) {
            title = mAdData.getTitle();
            if (title.length() > 6) {
                title = title.substring(0, 5);
            }
        }
        TextView titleText = new TextView(ctx);
        titleText.setSingleLine();//设置单行显示
        titleText.setEllipsize(TextUtils.TruncateAt.END);//超出范围用省略号
        titleText.setText(title);
        titleText.setTextSize(30);//sp
        titleText.setTextColor(Color.rgb(62, 0, 2));

        FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        titleParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        titleParams.setMargins(0, 0, 0, (int) (width * 26.0f / 1080.0f));
        topView.addView(titleText, titleParams);

        //图片
        Drawable contentBackground = ctx.getResources().getDrawable(CtUrlHelper.getIdByName("drawable", "native_new1_adback"));
        Size contentViewSize = new Size();
        // The image frame is 642 units wide and sits 547 units below the card top; the media or
        // image inside it is a fixed 626x444 units, which is 626x444 px on a 1080 px screen.
        float scale3 = (width * 642.0f / 1080.0f) / contentBackground.getIntrinsicWidth();
        contentViewSize.width = (int) (contentBackground.getIntrinsicWidth() * scale3);
        contentViewSize.height = (int) (contentBackground.getIntrinsicHeight() * scale3);
        FrameLayout.LayoutParams contentParam = new FrameLayout.LayoutParams(contentViewSize.width, contentViewSize.height);
        contentParam.gravity = Gravity.CENTER_HORIZONTAL;
        contentParam.setMargins(0, (int) (width * 547.0f / 1080.0f), 0, 0);

        FrameLayout contentView = new FrameLayout(ctx);
        contentView.setBackground(contentBackground);//设置广告背景
        rootView.addView(contentView, contentParam);

        Size videoViewSize = new Size();
        videoViewSize.width = (int) (width * 626.0f / 1080.0f);
        videoViewSize.height = (int) (width * 444.0f / 1080.0f);
        FrameLayout.LayoutParams videoParams;
        View typeImage;
        // Video ads get an empty MediaView here, which bindMediaView fills after display; other
        // types have their picture bound straight into an ImageView stretched with FIT_XY.
        if (mAdData.getAdPatternType() == 2) {
            log("视频控件宽高 :" + videoViewSize.width + "   " + videoViewSize.height);
            mMediaView = new MediaView(ctx);

            videoParams = new FrameLayout.LayoutParams(videoViewSize.width, videoViewSize.height);//视频控件的宽 和 高
            videoParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
            typeImage = mMediaView;
        } else {
            videoParams = new FrameLayout.LayoutParams(videoViewSize.width, videoViewSize.height);//图片控件的宽 和 高
            videoParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;

            ImageView imageView = new ImageView(ctx);
            typeImage = imageView;
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);

            List<ImageView> imageViews = new ArrayList<ImageView>();
            imageViews.add(imageView);

            mAdData.bindImageViews(imageViews, 0);

        }
        contentView.addView(typeImage, videoParams);


        // Small ad label in the lower-left corner of the image frame, inset 16 units from the left
        // and bottom.
        TextView adIcon = new TextView(ctx);//广告角标
        adIcon.setBackgroundColor(Color.argb(180, 30, 30, 30));//半透明背景
        adIcon.setTextColor(Color.rgb(180, 180, 180));
        adIcon.setTextSize(9);//sp
        adIcon.setText("广告");

        FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        iconParams.gravity = Gravity.BOTTOM | Gravity.LEFT;//左下角
        int iconMarign = (int) (width * 16.0f / 1080.0f);
        iconParams.setMargins(iconMarign, 0, 0, iconMarign);
        contentView.addView(adIcon, iconParams);


        LogUtil.LogDByDebug(TAG + " request success mAdData.getDesc() : " + mAdData.getDesc());
        TextView contentText = new TextView(ctx);
        String desc = "";
        if (mAdData != null) {
            desc = mAdData.getDesc();
        }
        contentText.setText(desc);
        contentText.setTextSize(14);//sp

        contentText.setTextColor(Color.rgb(255, 233, 203));
        contentText.setEllipsize(TextUtils.TruncateAt.END);//超出范围用省略号
        // The description is as wide as the image frame minus 30 units and sits 1030 units below
        // the card top.
        FrameLayout.LayoutParams contentTextParams = new FrameLayout.LayoutParams(contentViewSize.width - marginBottom, FrameLayout.LayoutParams.WRAP_CONTENT);
        contentTextParams.gravity = Gravity.CENTER_HORIZONTAL;
        contentTextParams.setMargins(0, (int) (width * 1030.0f / 1080.0f), 0, 0);
        rootView.addView(contentText, contentTextParams);

        //底部按钮
        Drawable bottomBackground = ctx.getResources().getDrawable(CtUrlHelper.getIdByName("drawable", "native_new1_bottom"));
        Size bottomViewSize = new Size();
        float bottomscale = (width * 586.0f / 1080.0f) / bottomBackground.getIntrinsicWidth();
        bottomViewSize.width = (int) (bottomBackground.getIntrinsicWidth() * bottomscale);
        bottomViewSize.height = (int) (bottomBackground.getIntrinsicHeight() * bottomscale);
        FrameLayout.LayoutParams bottomParam = new FrameLayout.LayoutParams(bottomViewSize.width, bottomViewSize.height);
        bottomParam.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;

        action = new FrameLayout(ctx);
        // The button gets no click handler of its own; its taps reach the ad through the clickable
        // list passed to bindAdToView.
        action.setClickable(false);//关闭自渲染控件的点击事件
        action.setBackground(bottomBackground);//设置广告背景
        rootView.addView(action, bottomParam);

        TextView actionText = new TextView(ctx);
        actionText.setSingleLine();//设置单行显示
        actionText.setEllipsize(TextUtils.TruncateAt.END);//超出范围用省略号
        actionText.setText("点击安装");
        actionText.setTextSize(20);//sp
        actionText.setTextColor(Color.rgb(145, 11, 0));

        FrameLayout.LayoutParams actionParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        actionParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        actionParams.setMargins(0, 0, 0, (int) (width * 10.0f / 1080.0f));
        action.addView(actionText, actionParams);

        Drawable closeBackground = ctx.getResources().getDrawable(CtUrlHelper.getIdByName("drawable", "native_new1_close"));
        Size closeViewSize = new Size();
        float closescale = (width * 96.0f / 1080.0f) / closeBackground.getIntrinsicWidth();
        closeViewSize.width = (int) (closeBackground.getIntrinsicWidth() * closescale);
        closeViewSize.height = (int) (closeBackground.getIntrinsicHeight() * closescale);
        FrameLayout.LayoutParams closeParam = new FrameLayout.LayoutParams(closeViewSize.width, closeViewSize.height);

        // Online config picks where the close button goes. A value of 0 always puts it 150 units
        // from the left and 210 down. Any other value chooses a side at random with nextInt(2),
        // where 1 means the right side with a 150-unit right margin.
        int closeLocation = TypeUtil.ObjectToIntDef(BaseActivityHelper.getOnlineConfigParams("inters_closebtn_location_one"), 0);// 关闭按钮位置：0:居左，1：随机位置
        if (closeLocation != 0) {
            Random random = new Random();
            int d = random.nextInt(2);
            log(" initView  d : " + d);
            if (d != 0) {//1  右边
                closeParam.gravity = Gravity.RIGHT;
                closeParam.setMargins(0, (int) (width * 210.0f / 1080.0f), (int) (width * 150.0f / 1080.0f), 0);
            } else {//0  左边
                closeParam.setMargins((int) (width * 150.0f / 1080.0f), (int) (width * 210.0f / 1080.0f), 0, 0);
            }
        } else {
            closeParam.setMargins((int) (width * 150.0f / 1080.0f), (int) (width * 210.0f / 1080.0f), 0, 0);
        }
        closeImg = new ImageView(ctx);//关闭按钮
        closeImg.setImageDrawable(closeBackground);
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeAd();
            }
        });
        rootView.addView(closeImg, closeParam);
        // Hidden until the delayed task from startShowAd reveals it.
        closeImg.setVisibility(View.GONE);

        // These four views pass taps to the ad. closeImg and the ad label are not listed, so
        // tapping close only runs closeAd and is never reported as a click.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(contentView);
        clickableViews.add(action);
        clickableViews.add(topView);
        clickableViews.add(contentText);

        // rootView is the NativeAdContainer created above and holds every view in the clickable
        // list.
        mAdData.bindAdToView(ctx, rootView, null, clickableViews);

        // Only clicks reach the host, through notifyClickAd; exposure and errors are only logged.
        mAdData.setNativeAdEventListener(new NativeADEventListener() {

            @Override
            public void onADExposed() {
                log("onADExposed");
            }

            @Override
            public void onADStatusChanged() {
            }

            @Override
            public void onADError(AdError error) {
                log("onADError");
            }

            @Override
            public void onADClicked() {
                notifyClickAd();
                log("onADClicked");
            }
        });


    }

    /**
     * Builds the video options (autoplay policy 1, muted, cover image, progress bar, detail page
     * on, user controls off) and binds them to mMediaView. It relies on initIntersView having
     * created mMediaView for a pattern type 2 ad. The media listener only logs each playback
     * stage.
     */
    private void bindMediaView() {
        VideoOption.Builder builder = new VideoOption.Builder();
        builder.setAutoPlayPolicy(1);
        builder.setAutoPlayMuted(true);
        builder.setNeedCoverImage(true);
        builder.setNeedProgressBar(true);
        builder.setEnableDetailPage(true);
        builder.setEnableUserControl(false);
        VideoOption option = builder.build();


        mAdData.bindMediaView(mMediaView, option, new NativeADMediaListener() {
            @Override
            public void onVideoInit() {
                log(" onVideoInit");

            }

            @Override
            public void onVideoLoading() {
                log(" onVideoLoading");

            }

            @Override
            public void onVideoReady() {
                log(" onVideoReady");

            }

            @Override
            public void onVideoLoaded(int videoDuration) {
                log(" onVideoLoaded");

            }

            @Override
            public void onVideoStart() {
                log(" onVideoStart");

            }

            @Override
            public void onVideoPause() {
                log(" onVideoPause");

            }

            @Override
            public void onVideoResume() {
                log(" onVideoResume");

            }

            @Override
            public void onVideoCompleted() {
                log(" onVideoCompleted");

            }

            @Override
            public void onVideoError(AdError error) {
                log(" onVideoError");

            }

            @Override
            public void onVideoStop() {
                log(" onVideoStop");

            }

            @Override
            public void onVideoClicked() {
                log(" onVideoClicked");

            }
        });
    }

    /**
     * Plain mutable holder for the pixel sizes worked out during layout.
     */
    class Size {
        public int width;
        public int height;
    }

    /**
     * Rebuilds the static TAG from this adapter's platId before each message, so log lines carry
     * the configured id in place of the fixed prefix.
     */
    private void log(String msg) {
        TAG = adPlatConfig.platId + "------GDT Native 2.0 Inters New1 ";
        LogUtil.LogDByDebug(TAG + msg);
    }

}
