/*
 * Loads one Kuaishou native ad and draws it as a hand-built splash screen inside the host
 * rootView. startRequestAd initializes the SDK and starts the load. nativeAdListener then either
 * downloads the first image through Volley or uses the SDK video view, and reports success before
 * initSplashView builds the layout. initSplashView stacks the creative, text, ad label, logo,
 * action button and optional skip button into splashRootView, registers clicks with the SDK, and
 * adds a strip with the host app's own branding below it. The skip button starts a one-second
 * Timer; the CountdownTask/CountdownTick pair decrements the shared timeNumber and calls closeAd
 * at zero.
 */
package com.jh.adapters.kuaishou;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.ImageRequest;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsScene;
import com.weltaria.common.BaseActivityHelper;
import com.weltaria.common.R;
import com.weltaria.common.UserAppHelper;
import com.weltaria.common.ct.CtUrlHelper;
import com.weltaria.common.utils.CommonUtil;

import ad.core.config.AdBase;
import ad.core.config.AdzConfig;
import ad.core.listener.AdListener;
import ads.sdk.util.LogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;

public class KsNativeSplashAdapter extends SplashAdapterBase {
    public final static int ADPLAT_ID = 720;
    private static String TAG = ADPLAT_ID + "------KS Native Splash ";

    private KsScene scene;
    private KsNativeAd mKsNativeAd;

    /**
     * Seconds left on the skip countdown. showSkipButton shows it, and CountdownTick decrements it
     * once per second, closing the ad when it reaches 0 (five ticks from the starting value).
     */
    int timeNumber = 5;

    /**
     * Pending creative download, kept so onFinishClearCache can cancel it.
     */
    ImageRequest imageRequest;

    private VolleySingleton singleton;

    /**
     * Container for the creative and its overlays. It is built in initSplashView, added to
     * rootView at 87% of the display height, and also holds the skip button.
     */
    private RelativeLayout splashRootView;

    /*** 网络图片显示尺寸 ***/
    private PictureSize picSize;

    /**
     * Video view from the SDK. The layout treats the ad as video only when this is non-null and
     * the material type is 1.
     */
    private View mediaView;

    public KsNativeSplashAdapter(ViewGroup viewGroup, Context context, AdzConfig adzConfig, AdBase adBase, AdListener adListener) {
        super(viewGroup, context, adzConfig, adBase, adListener);
    }

    /**
     * Returns true once a load has been started. It returns false when adIdVals lacks two
     * comma-separated parts, either part is empty, the activity is gone or the SDK has no load
     * manager. For example, "appId,12345" gives appid "appId" and pid 12345. The result arrives
     * later through nativeAdListener.
     */
    @Override
    public boolean startRequestAd() {
        log("广告开始");
        //广告位
        String[] adIdsArrary = adPlatConfig.adIdVals.split(",");
        if (adIdsArrary.length < 2) {
            return false;
        }
        String appid = adIdsArrary[0];
        String pid = adIdsArrary[1];
        log("appid : " + appid);
        log("pid : " + pid);
        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(pid)) {
            return false;
        }
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        // The SDK is initialized before getLoadManager is used below. Clearing mKsNativeAd drops
        // any ad from an earlier request before a new one arrives.
        SdkInitializer.getInstance().initSDK(ctx, appid);
        if (mKsNativeAd != null) {
            mKsNativeAd = null;
        }

        // The scene is built once per adapter and then reused. Its width is the screen width minus
        // 10 pixels (1070 on a 1080-pixel screen), and it asks for a single ad.
        if (scene == null) {
            int width = CommonUtil.getScreenWidth(ctx) - 10;
            scene = new KsScene.Builder(Long.parseLong(pid)).width(width) //宽度为正数
                    .adNum(1).build();  //请求广告数量
        }

        if (KsAdSDK.getLoadManager() == null) {
            return false;
        }

        // The Volley queue is set before the load starts, so the load callback can queue the image
        // download.
        singleton = VolleySingleton.getInstance(UserAppHelper.curApp());
        //加载广告
        KsAdSDK.getLoadManager().loadNativeAd(scene, nativeAdListener);
        return true;
    }

    /**
     * On timeout the adapter finishes. The load and image callbacks below drop their results while
     * isTimeOut is set.
     */
    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        finish();
    }


    /**
     * Receives the load result. onError reports failure. onNativeAdLoad takes the first ad and
     * chooses between the image path and the video path.
     */
    KsLoadManager.NativeAdListener nativeAdListener = new KsLoadManager.NativeAdListener() {
        @Override
        public void onError(int code, String message) {
            if (isTimeOut) {
                return;
            }

            String msg = "paramInt : " + code + " paramString : " + message;
            log(" 请求失败 msg : " + msg);
            notifyRequestAdFail(msg);
        }

        @Override
        public void onNativeAdLoad(@Nullable List<KsNativeAd> list) {
            if (isTimeOut) {
                return;
            }

            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }

            // An empty list or a null first entry counts as a failed request.
            if (list == null || list.isEmpty() || list.get(0) == null) {
                log("广告数据为空");
                notifyRequestAdFail("广告数据为空");
                return;
            } else {
                log("广告成功 " + " refs.size() : " + list.size());
            }

            mKsNativeAd = list.get(0);
            // The video view is fetched for every ad with a default play config. It can be null,
            // and it is used only when the ad has no image list or its material type is 1.
            KsAdVideoPlayConfig config = new KsAdVideoPlayConfig.Builder().build();
            mediaView = mKsNativeAd.getVideoView(ctx, config);

            // Image path: the first image must be valid and have a URL, and success is reported
            // only after its bitmap downloads. When the ad has no images, it succeeds only if a
            // video view exists.
            if (mKsNativeAd.getImageList() != null && mKsNativeAd.getImageList().size() > 0) {
                KsImage image = mKsNativeAd.getImageList().get(0);
                if (image != null && image.isValid()) {
                    String urlpic = image.getImageUrl();
                    if (!TextUtils.isEmpty(urlpic)) {
                        // Asks Volley for the bitmap decoded as RGB_565. A max width and height of
                        // 0 mean Volley does not downscale it.
                        imageRequest = new ImageRequest(urlpic,
                                new Response.Listener<Bitmap>() {
                                    @Override
                                    public void onResponse(Bitmap bitmap) {
                                        if (isTimeOut) {
                                            return;
                                        }

                                        if (ctx == null || ((Activity) ctx).isFinishing()) {
                                            return;
                                        }
                                        log(" onResponse bitmap : " + bitmap);
                                        // A null bitmap is reported as a failed image request. A
                                        // non-null one is reported as success and then laid out.
                                        if (bitmap != null) {
                                            log("网络图片请求成功");
                                            notifyRequestAdSuccess();
                                            initSplashView(bitmap);
                                        } else {
                                            notifyRequestAdFail("请求图片错误");
                                        }
                                    }
                                }, 0, 0,
                                ImageView.ScaleType.FIT_XY,
                                Bitmap.Config.RGB_565,
                                new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        notifyRequestAdFail("请求图片失败");
                                    }
                                });

                        if (singleton != null) {
                            singleton.addToRequestQueue(imageRequest);
                        }
                    } else {
                        log("图片url为空");
                        notifyRequestAdFail("图片url为空");
                    }
                }
            } else {
                // Video-only ad: initSplashView gets a null bitmap, so mediaView is the creative.
                if (mediaView != null) {
                    notifyRequestAdSuccess();
                    initSplashView(null);
                    log(" 视频请求成功");
                }
            }
        }
    };

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    /**
     * Cancels any pending image download and drops this adapter's reference to the load listener.
     */
    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        if (imageRequest != null) {
            imageRequest.cancel();
        }
        if (nativeAdListener != null) {
            nativeAdListener = null;
        }
    }

    /**
     * Package-visible so CountdownTick can call it. It empties and hides rootView, then notifies
     * the close, and does nothing once the activity is finishing.
     */
    final void closeAd() {
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        if (rootView != null) {
            rootView.removeAllViews();
            rootView.setVisibility(View.GONE);
        }
        log(" 关闭广告");
        notifyCloseAd();
    }

    /**
     * Fixed tagline for the bottom strip, chosen by whether the host app is a game.
     */
    private String getAppDesc() {
        boolean isGame = UserAppHelper.getInstance().isGameApp();
        String rd = "完美应用，您的生活助手";
        if (isGame) {
            rd = "游戏创造快乐";
        }
        return rd;
    }

    /**
     * Icon of the host app's package. It returns null if the lookup throws, and in that case the
     * bottom strip shows no icon.
     */
    public static Drawable getAppIcon(Context ctx) {
        Drawable linIcon = null;
        try {
            PackageManager packMgmr = ctx.getPackageManager();
            ApplicationInfo appInfo;
            appInfo = packMgmr.getApplicationInfo(UserAppHelper.getAppPkgName(ctx), 0);

            linIcon = appInfo.loadIcon(packMgmr);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return linIcon;

    }

    /**
     * Label of the host app's package, shown as the name in the bottom strip.
     */
    private String getAppName(Context ctx) {
        String name = null;
        PackageManager pm = null;
        ApplicationInfo ai = null;
        try {
            pm = ctx.getPackageManager();

            ai = pm.getApplicationInfo(UserAppHelper.getAppPkgName(ctx), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        name = (String) pm.getApplicationLabel(ai);
        return name;
    }

    /**
     * Scales the bitmap so its longer side is 80% of the screen width, keeping the aspect ratio.
     * With a 1080 screen the target is 864: a 1200x600 image uses 864/1200 = 0.72 and becomes
     * 864x432, while a 600x1200 image is scaled by its height and becomes 432x864. A square image
     * is scaled by its width.
     */
    private PictureSize getPictureParams(Context context, Bitmap bitmap) {
        float screenWidth = BaseActivityHelper.getScreenWidth(context);

        float bitmapWidth = bitmap.getWidth();
        float bitmapHeight = bitmap.getHeight();

        float maxWidth = screenWidth * 0.8f;
        float ratio = maxWidth / bitmapWidth;

        if (bitmapWidth < bitmapHeight) {
            ratio = maxWidth / bitmapHeight;
        }
        PictureSize pictureSize = new PictureSize();
        pictureSize.width = (int) (bitmapWidth * ratio);
        pictureSize.height = (int) (bitmapHeight * ratio);
        return pictureSize;
    }

    /**
     * Builds the splash in order: creative, title, description, ad label, logo and action button
     * in splashRootView, then the background, skip button, attachment to rootView, click
     * registration and bottom strip. bitmap is null on the video path. Later views are positioned
     * by the ids of earlier ones, so the order matters.
     */
    private void initSplashView(final Bitmap bitmap) {
        if (rootView == null || ctx == null || ((Activity) ctx).isFinishing()) {
            notifyRequestAdFail("rootView null");
            return;
        }

        ImageView main_bg_ImageView = null;

        splashRootView = new RelativeLayout(ctx);
        splashRootView.setId(1009);

        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) ctx).getWindowManager().getDefaultDisplay().getMetrics(dm);
        if (ctx == null) {
            return;
        }

        int splashRootWidth = CommonUtil.getScreenWidth(ctx); //设置该类型广告显示的宽
        int splashRootHeight = CommonUtil.getScreenHeight(ctx);//设置该类型广告显示的高

        int useID = -1;
        // Video ad: mediaView takes the screen width minus 20 at a 3:2 ratio, centered
        // horizontally, with a top margin of 1/5 of the screen height. On 1080x1920 that is
        // 1060x706 with a 384-pixel margin.
        if (mKsNativeAd.getMaterialType() == 1
                && mediaView != null) {//视频
            mediaView.setId(100125);
            useID = mediaView.getId();
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(splashRootWidth - 20, 2 * (splashRootWidth - 20) / 3);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams.setMargins(0, splashRootHeight / 5, 0, 0);
            if (splashRootView != null) {
                splashRootView.addView(mediaView, layoutParams);
            }
        } else {
            // 获取图片真实大小
            if (bitmap != null) {
                // Image ad: sized by getPictureParams and placed with the same centering and top
                // margin as the video.
                picSize = getPictureParams(ctx, bitmap);

                main_bg_ImageView = new ImageView(ctx);
                main_bg_ImageView.setId(1001);
                useID = main_bg_ImageView.getId();
                main_bg_ImageView.setScaleType(ImageView.ScaleType.FIT_XY);

                //要显示的图片,用bitmap
                main_bg_ImageView.setImageBitmap(bitmap);

                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        picSize.width,
                        picSize.height);
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                layoutParams.setMargins(0, splashRootHeight / 5, 0, 0);

                if (splashRootView != null) {
                    splashRootView.addView(main_bg_ImageView, layoutParams);
                }
            }
        }

        //主标题 appName 的标题
        String title_str = mKsNativeAd.getAppName();
        // Falls back to the product name when the ad has no app name.
        if (title_str == null) {
            //productName 是产品名
            title_str = "" + mKsNativeAd.getProductName();
        } else {
            title_str = mKsNativeAd.getAppName();
        }

        //副标题
        String des_str = "" + mKsNativeAd.getAdDescription();//description 是描述

        if (ctx == null) {
            return;
        }

        TextView title_TextView = new TextView(ctx);
        title_TextView.setId(1002);
        title_TextView.setText(title_str);
        title_TextView.setTextSize(24);
        title_TextView.setTextColor(Color.WHITE);
        int title_width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        int title_height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        RelativeLayout.LayoutParams title_TextLayoutParams = new RelativeLayout.LayoutParams(title_width, title_height);
        title_TextLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        // The title sits below whichever creative was added. If neither was added, it gets no
        // BELOW rule and stays at the top.
        if (mKsNativeAd.getMaterialType() == 1
                && mediaView != null) {//视频
            useID = mediaView.getId();
            title_TextLayoutParams.addRule(RelativeLayout.BELOW, useID);
        } else {
            if (main_bg_ImageView != null) {
                useID = main_bg_ImageView.getId();
                title_TextLayoutParams.addRule(RelativeLayout.BELOW, useID);
            }
        }

        title_TextLayoutParams.setMargins(0, 30, 0, 20);

        if (splashRootView != null) {
            splashRootView.addView(title_TextView, title_TextLayoutParams);
        }

        if (ctx == null) {
            return;
        }

        TextView des_TextView = new TextView(ctx);
        des_TextView.setId(1003);
        des_TextView.setText(des_str);
        des_TextView.setTextSize(14);
        des_TextView.setTextColor(Color.WHITE);
        int des_width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        int des_height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        RelativeLayout.LayoutParams des_TextLayoutParams = new RelativeLayout.LayoutParams(des_width, des_height);
        des_TextLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The description sits 10 pixels below the title, centered horizontally.
        des_TextLayoutParams.addRule(RelativeLayout.BELOW, title_TextView.getId());
        des_TextLayoutParams.setMargins(0, 10, 0, 0);

        if (splashRootView != null) {
            splashRootView.addView(des_TextView, des_TextLayoutParams);
        }

        if (ctx == null) {
            return;
        }

        // Translucent dark "ad" label pinned to the bottom end corner of splashRootView with
        // 4-pixel margins.
        TextView noti = new TextView(ctx);
        noti.setBackgroundColor(Color.argb(180, 30, 30, 30));
        noti.setTextColor(Color.WHITE);
        noti.setTextSize(12);
        noti.setText("广告");

        RelativeLayout.LayoutParams noti_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        if (mKsNativeAd.getMaterialType() == 1
                && mediaView != null) {//视频
            useID = mediaView.getId();
            noti_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, useID);
            useID = mediaView.getId();
            noti_params.addRule(RelativeLayout.ALIGN_PARENT_END, useID);
        } else {
            if (main_bg_ImageView != null) {
                useID = main_bg_ImageView.getId();
                noti_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, useID);
                useID = main_bg_ImageView.getId();
                noti_params.addRule(RelativeLayout.ALIGN_PARENT_END, useID);
            }
        }
        noti_params.setMargins(4, 0, 4, 4);
        noti.setLayoutParams(noti_params);
        if (splashRootView != null) {
            splashRootView.addView(noti, noti_params);
        }

        if (ctx == null) {
            return;
        }

        String logoName = "ks_logo";

        // The logo drawable is looked up by name. If it is not found (-1), the method returns
        // here, which skips the button, background, skip button, attachment to rootView and click
        // registration.
        int ic_ks_logo = CtUrlHelper.getIdByName("drawable", logoName + "_gray");
        if (ic_ks_logo == -1) {
            return;
        }
        Drawable logodrawable = ctx.getResources().getDrawable(ic_ks_logo);

        ImageView logo = new ImageView(ctx);
        logo.setImageDrawable(logodrawable);
        logo.setScaleType(ImageView.ScaleType.FIT_XY);

        // A 20x20 dp logo sits at the bottom start corner, opposite the ad label.
        int logo_width = CommonUtil.dip2px(UserAppHelper.curApp(), 20);
        int logo_height = CommonUtil.dip2px(UserAppHelper.curApp(), 20);

        RelativeLayout.LayoutParams logo_params = new RelativeLayout.LayoutParams(logo_width, logo_height);
        if (mKsNativeAd.getMaterialType() == 1
                && mediaView != null) {//视频
            logo_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, mediaView.getId());
            logo_params.addRule(RelativeLayout.ALIGN_PARENT_START, mediaView.getId());
        } else {
            if (main_bg_ImageView != null) {
                logo_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, main_bg_ImageView.getId());
                logo_params.addRule(RelativeLayout.ALIGN_PARENT_START, main_bg_ImageView.getId());
            }
        }


        logo_params.setMargins(4, 0, 5, 4);
        if (splashRootView != null) {
            splashRootView.addView(logo, logo_params);
        }

        //点击文案
        String clickText = "";
        // The button shows a fixed label when the ad gives no action description.
        if (mKsNativeAd.getActionDescription() == null) {
            clickText = "立即查看";
        } else {
            clickText = mKsNativeAd.getActionDescription();
        }

        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.BLACK);
        bg.setCornerRadius(50);

        TextView call_to_action = new TextView(ctx);
        call_to_action.setBackground(bg);
        call_to_action.setGravity(Gravity.CENTER);
        call_to_action.setText(TextUtils.isEmpty(clickText) ? "" : clickText);
        log("native banner action: " + clickText);
        call_to_action.setSingleLine();
        title_TextView.setTextColor(Color.WHITE);
        title_TextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        call_to_action.setEllipsize(TextUtils.TruncateAt.END);
        call_to_action.setTextSize(24);

        if (ctx == null) {
            return;
        }
        // The button is half the shorter screen side wide (540 on 1080x1920) and 42 dp tall. It is
        // centered at the bottom, 10 pixels up.
        int screenWdith = CommonUtil.getScreenWidth(ctx) > CommonUtil.getScreenHeight(ctx) ?
                CommonUtil.getScreenHeight(ctx) : CommonUtil.getScreenWidth(ctx);
        int cta_width = screenWdith / 2;
        int cta_height = CommonUtil.dip2px(ctx, 42);

        RelativeLayout.LayoutParams call_to_action_params = new RelativeLayout.LayoutParams(cta_width, cta_height);
        if (mKsNativeAd.getMaterialType() == 1
                && mediaView != null) {//视频
            call_to_action_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, mediaView.getId());
            call_to_action_params.addRule(RelativeLayout.CENTER_HORIZONTAL, mediaView.getId());
        } else {
            if (main_bg_ImageView != null) {
                call_to_action_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, main_bg_ImageView.getId());
                call_to_action_params.addRule(RelativeLayout.CENTER_HORIZONTAL, main_bg_ImageView.getId());
            }
        }

        call_to_action_params.setMargins(0, 0, 0, 10);
        if (splashRootView != null) {
            splashRootView.addView(call_to_action, call_to_action_params);
        }

        // Four top-to-bottom gradient palettes. nextInt(4)+1 yields 1 to 4, and case 1 keeps the
        // default lst1, so each palette has an equal chance.
        int lst1[] = {Color.rgb(251, 127, 127), Color.rgb(251, 87, 87), Color.rgb(249, 56, 56)};
        int lst2[] = {Color.rgb(68, 151, 243), Color.rgb(49, 124, 255), Color.rgb(35, 101, 195)};
        int lst3[] = {Color.rgb(255, 129, 9), Color.rgb(254, 116, 25), Color.rgb(253, 106, 36)};
        int lst4[] = {Color.rgb(102, 205, 152), Color.rgb(78, 193, 139), Color.rgb(60, 185, 129)};

        int counts[] = lst1;

        int showType = new Random().nextInt(4) + 1;
        switch (showType) {
            case 1:
                break;
            case 2:
                counts = lst2;
                break;
            case 3:
                counts = lst3;
                break;
            case 4:
                counts = lst4;
                break;

        }

        GradientDrawable bgDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, counts);
        if (splashRootView != null) {
            splashRootView.setBackgroundDrawable(bgDrawable);
        }

        log(" 跳过按钮 : " + adzConfig.skipBtn);
        // The skip button, and with it the countdown that closes the ad on its own, is added only
        // when skipBtn is 1.
        if (adzConfig.skipBtn == 1) {
            showSkipButton();
        }

        // splashRootView takes 87% of the display height (1670 of 1920 pixels), leaving the rest
        // for the bottom strip.
        float rate = 0.87f;
        float height = (dm.heightPixels) * rate;

        RelativeLayout.LayoutParams rootViewParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (height));

        if (rootView != null) {
            rootView.addView(splashRootView, rootViewParam);
        }

        // Views the SDK should treat as clickable, each paired with an integer that is passed
        // through to it. The root and the button get 1; the logo, title and description get 2 when
        // doublePop is 1 and 1 otherwise.
        Map<View, Integer> clickViewList = new HashMap<>();
        clickViewList.put(splashRootView, 1);
        clickViewList.put(call_to_action, 1);

        int widOrHei = 1;
        if (adPlatConfig.doublePop == 1) {
            widOrHei = 2;
        }

        clickViewList.put(logo, widOrHei);
        clickViewList.put(title_TextView, widOrHei);
        clickViewList.put(des_TextView, widOrHei);

        if (mKsNativeAd != null && ctx != null) {
            // The SDK callbacks forward clicks and impressions to the base class notifications.
            // The download dialog callbacks only log.
            mKsNativeAd.registerViewForInteraction((Activity) ctx, splashRootView, clickViewList, new KsNativeAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, KsNativeAd ksNativeAd) {
                    //广告被点击了
                    log(" onAdClicked 点击 ");
                    notifyClickAd();
                }

                @Override
                public void onAdShow(KsNativeAd ksNativeAd) {
                    //广告展示了
                    log(" onAdShow 展示 ");
                    notifyShowAd();
                }

                @Override
                public void onDownloadTipsDialogShow() {
                    log(" onDownloadTipsDialogShow");
                }

                @Override
                public void onDownloadTipsDialogDismiss() {
                    log(" onDownloadTipsDialogDismiss");
                }

                @Override
                public boolean handleDownloadDialog(DialogInterface.OnClickListener onClickListener) {
                    log(" handleDownloadDialog ");
                    return false;
                }
            });
        } else {
            return;
        }

        if (ctx == null) {
            return;
        }

        // White strip that fills the space below splashRootView. The host app's icon, name and
        // tagline are centered in it.
        RelativeLayout bottomList = new RelativeLayout(ctx);
        bottomList.setBackgroundColor(Color.WHITE);
        int bottom_width = RelativeLayout.LayoutParams.MATCH_PARENT;
        int bottom_height = RelativeLayout.LayoutParams.MATCH_PARENT;
        RelativeLayout.LayoutParams bottom_TextLayoutParams = new RelativeLayout.LayoutParams(bottom_width, bottom_height);
        bottom_TextLayoutParams.addRule(RelativeLayout.BELOW, splashRootView.getId());

        if (rootView != null) {
            rootView.addView(bottomList, bottom_TextLayoutParams);
        }

        if (ctx == null) {
            return;
        }

        RelativeLayout app_info_Layout = new RelativeLayout(ctx);
        int app_info_LayoutW = RelativeLayout.LayoutParams.WRAP_CONTENT;
        int app_info_LayoutH = RelativeLayout.LayoutParams.WRAP_CONTENT;
        RelativeLayout.LayoutParams app_info_LayoutRateLayoutParams = new RelativeLayout.LayoutParams(app_info_LayoutW, app_info_LayoutH);
        app_info_LayoutRateLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        bottomList.addView(app_info_Layout, app_info_LayoutRateLayoutParams);

        if (ctx == null) {
            return;
        }

        Drawable icon = getAppIcon(ctx);//本应用的icon
        if (ctx == null) {
            return;
        }
        ImageView appIconImageView = new ImageView(ctx);
        appIconImageView.setId(1006);
        // The 50 dp icon is added only if one was found. The name then sits 30 pixels to its
        // right; without an icon it starts flush left.
        if (icon != null) {
            appIconImageView.setImageDrawable(icon);
            int app_icon_H = CommonUtil.dip2px(ctx, 50);
            int app_icon_W = CommonUtil.dip2px(ctx, 50);

            RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(app_icon_W, app_icon_H);
            app_info_Layout.addView(appIconImageView, rl);
        }

        if (ctx == null) {
            return;
        }

        TextView appNameTextView = new TextView(ctx);
        String appName = getAppName(ctx);
        appNameTextView.setText(appName);
        appNameTextView.setTextSize(24);
        appNameTextView.setTextColor(Color.BLACK);
        appNameTextView.setId(1008);

        int app_name_W = RelativeLayout.LayoutParams.WRAP_CONTENT;
        RelativeLayout.LayoutParams app_TextLayoutParams = new RelativeLayout.LayoutParams(app_name_W, RelativeLayout.LayoutParams.WRAP_CONTENT);
        if (icon != null) {
            app_TextLayoutParams.addRule(RelativeLayout.RIGHT_OF, appIconImageView.getId());
            app_TextLayoutParams.setMargins(30, 0, 0, 0);
        } else {
            app_TextLayoutParams.setMargins(0, 0, 0, 0);
        }
        app_info_Layout.addView(appNameTextView, app_TextLayoutParams);

        if (ctx == null) {
            return;
        }

        TextView desctextView = new TextView(ctx);
        desctextView.setTextSize(16);
        String desc = getAppDesc();
        desctextView.setText(desc);

        RelativeLayout.LayoutParams app_desc_LayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The tagline sits under the app name, aligned to its left edge.
        app_desc_LayoutParams.addRule(RelativeLayout.ALIGN_LEFT, appNameTextView.getId());
        app_desc_LayoutParams.addRule(RelativeLayout.BELOW, appNameTextView.getId());
        app_info_Layout.addView(desctextView, app_desc_LayoutParams);
    }

    /**
     * Width and height in pixels, as computed by getPictureParams.
     */
    static class PictureSize {
        public int width;
        public int height;
    }

    /**
     * Shared by the skip area and its text, so a tap on either closes the ad at once.
     */
    View.OnClickListener skipClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            log(" tv_skip onClick");
            closeAd();
        }
    };

    /**
     * Rebuilds the tag from the configured platform id on each call, so logs carry
     * adPlatConfig.platId rather than ADPLAT_ID.
     */
    private void log(String msg) {
        TAG = adPlatConfig.platId + "------KS Native Splash ";
        LogUtil.LogDByDebug(TAG + msg);
    }

    /**
     * Adds a skip control at the top right of splashRootView and starts the countdown. The touch
     * area is the skip drawable's intrinsic size plus 20 dp in width and 40 dp in height, which is
     * 60 and 120 extra pixels at density 3. It is set 10 dp from the top and 20 dp from the right.
     */
    private void showSkipButton() {

        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }

        int ic_sample_splash_skip = R.drawable.ic_ad_skip;
        TextView skipTimeView = new TextView(ctx);
        if (-1 != ic_sample_splash_skip) {

            DisplayMetrics dm = new DisplayMetrics();
            ((WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
            float density = dm.density;

            Drawable drawable = ctx.getResources().getDrawable(ic_sample_splash_skip);
            RelativeLayout skipLayout = new RelativeLayout(ctx);
            skipLayout.setBackgroundDrawable(drawable);
            skipLayout.setPadding(0, 0, 0, 0);
            int w = drawable.getIntrinsicWidth();
            int h = drawable.getIntrinsicHeight();

            RelativeLayout.LayoutParams skipLayoutParams = new RelativeLayout.LayoutParams(w, h);
            skipLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

            RelativeLayout skipParentLayout = new RelativeLayout(ctx);
            skipParentLayout.setOnClickListener(skipClickListener);

            RelativeLayout.LayoutParams skipParentLayoutParams = new RelativeLayout.LayoutParams(w + (int) (20 * density), h + (int) (40 * density));
            skipParentLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            skipParentLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);

            skipParentLayout.addView(skipLayout, skipLayoutParams);

            skipParentLayoutParams.setMargins(0, (int) (density * 10), (int) (density * 20), 0);

            if (splashRootView != null) {
                splashRootView.addView(skipParentLayout, skipParentLayoutParams);
            }

            RelativeLayout.LayoutParams skipTimeLayoutParams
                    = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            skipTimeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            skipTimeLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

            // The count and the label are each inset from the drawable's edges by 15% of its
            // width.
            int left = (int) (w * 0.15f);
            skipTimeLayoutParams.setMargins(left, 0, 0, 0);

            skipTimeView.setText(Integer.toString(timeNumber));
            skipTimeView.setTextSize(16);
            skipLayout.addView(skipTimeView, skipTimeLayoutParams);

            RelativeLayout.LayoutParams skipTextLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            skipTextLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            skipTextLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            skipTextLayoutParams.setMargins(0, 0, left, 0);

            // The first tick comes after one second, then one each second. The Timer thread does
            // not touch views: CountdownTask posts each update to the activity's UI thread.
            Timer timer = new Timer();
            timer.schedule(new CountdownTask(this, skipTimeView, timer), 1000, 1000);

            TextView skipTextView = new TextView(ctx);
            skipTextView.getPaint().setFakeBoldText(true);
            skipTextView.setText("跳过");
            skipTextView.setTextSize(16);
            skipTextView.setTextColor(Color.WHITE);
            skipLayout.addView(skipTextView, skipTextLayoutParams);
            skipTextView.setOnClickListener(skipClickListener);
        }
    }
}
