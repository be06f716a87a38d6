/*
 * Loads one Kuaishou native ad and draws it as a hand-built interstitial overlay on the current
 * Activity. startRequestAd reads "appid,pid" from the config, initializes the SDK, builds a
 * KsScene and starts an async load that reports to nativeAdListener. The listener then downloads
 * the first image through Volley or uses the SDK's video view, and on success calls
 * initIntersView, which builds the view tree, registers click views with the SDK and reports
 * success. The isRquestSuccess flag is shared: it is set when the material is ready, read by
 * isLoaded and startShowAd, and cleared on close. startShowAd only does something after a
 * successful build; it attaches the overlay and reveals the close button after a delay.
 */
package com.jh.adapters.kuaishou;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

import ad.core.listener.AdCallback;
import ads.sdk.util.LogUtil;
import ad.core.config.AdBase;
import ad.core.config.AdConfig2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KsNativeInterstitialAd extends BaseAdapter {
    /**
     * Used only to seed TAG; log() rebuilds the static TAG from adPlatConfig.platId on every call,
     * so the latest instance's config wins.
     */
    public static final int ADPLAT_ID = 720;
    // 日志TAG
    private static String TAG = ADPLAT_ID + "------KS Native Inter ";
    /**
     * Full-screen overlay built by initIntersView, attached in startShowAd and detached in
     * closeAd; null until the first successful build.
     */
    private RelativeLayout intersRootView;
    /**
     * First ad from the latest load; set to null at the start of every new request.
     */
    private KsNativeAd mKsNativeAd;

    /**
     * Built only on the first request that reaches that step, then reused, so the pid and width of
     * that first request stay in effect.
     */
    private KsScene scene;

    /**
     * True once the image bitmap or video view is ready; startShowAd refuses to show while it is
     * false.
     */
    private boolean isRquestSuccess;
    /**
     * Obtained in startRequestAd before the load starts, so it is set by the time onNativeAdLoad
     * queues the image request.
     */
    private VolleySingleton singleton;
    /**
     * Kept so onFinishClearCache can cancel a download still in flight.
     */
    private ImageRequest mImageRequest;
    /**
     * Video view from the ad, requested for every loaded ad; it is used only when the ad has no
     * image list or its material type is 1.
     */
    private View mediaView;
    /**
     * Created hidden in initIntersView; startShowAd makes it visible and clickable after
     * delay_show_closeButton seconds.
     */
    private Button close;
    /**
     * Downloaded image, sized by getPictureParams when the overlay is built.
     */
    private Bitmap mImgBitmap;

    public KsNativeInterstitialAd(Context context, AdConfig2 dm, AdBase ad, AdCallback listener) {
        super(context, dm, ad, listener);
    }

    /**
     * Pixel width and height returned by getPictureParams.
     */
    class PictureSize {
        public int width;
        public int height;
    }

    /**
     * Receives the SDK load result and decides between the image path and the video path.
     */
    KsLoadManager.NativeAdListener nativeAdListener = new KsLoadManager.NativeAdListener() {
        @Override
        public void onError(int code, String msg) {
            // Ignores late results after a timeout or once the Activity is finishing; ctx is cast
            // to Activity, so it must be one.
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            isRquestSuccess = false;
            String failMsg = "onError code:  " + code + "  msg:  " + msg;
            log(failMsg);
            notifyRequestAdFail(failMsg);
        }

        @Override
        public void onNativeAdLoad(@Nullable List<KsNativeAd> list) {
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            // An empty list, or a null first entry, is reported as a failed request.
            if (list == null || list.isEmpty() || list.get(0) == null) {
                log("广告数据为空");
                notifyRequestAdFail("广告数据为空");
                return;
            }
            log("广告成功  refs.size() : " + list.size());
            mKsNativeAd = list.get(0);
            KsAdVideoPlayConfig playConfig = new KsAdVideoPlayConfig.Builder()
                    .build();
            // Requested before the image check, so it exists even for ads that will take the image
            // path.
            mediaView = mKsNativeAd.getVideoView(ctx, playConfig);
            // Images take priority: a non-empty image list sends the ad down the download path
            // even when a video view is also present.
            if (mKsNativeAd.getImageList() != null && mKsNativeAd.getImageList().size() > 0) {
                KsImage image = mKsNativeAd.getImageList().get(0);
                if (image != null && image.isValid()) {
                    String url = image.getImageUrl();
                    if (!TextUtils.isEmpty(url)) {
                        // Max width and height of 0 make Volley decode at full size, and RGB_565
                        // stores 2 bytes per pixel.
                        mImageRequest = new ImageRequest(url, new Response.Listener<Bitmap>() {
                            @Override
                            public void onResponse(Bitmap bitmap) {
                                // Checked again because the download finishes asynchronously,
                                // possibly after a timeout.
                                if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                                    return;
                                }
                                log(" onResponse bitmap : " + bitmap);
                                if (bitmap != null) {
                                    log("网络图片请求成功");
                                    // The flag must be true before initIntersView, since
                                    // startShowAd checks it together with intersRootView.
                                    isRquestSuccess = true;
                                    mImgBitmap = bitmap;
                                    initIntersView();
                                } else {
                                    String failMsg = "请求图片错误";
                                    notifyRequestAdFail(failMsg);
                                }
                            }
                        }, 0, 0, ImageView.ScaleType.FIT_XY, Bitmap.Config.RGB_565,
                                new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError volleyError) {
                                        String failMsg = "请求图片失败";
                                        notifyRequestAdFail(failMsg);
                                    }
                                });
                        singleton.addToRequestQueue(mImageRequest);
                    } else {
                        log("图片url为空");
                        notifyRequestAdFail("图片url为空");
                    }
                } else {
                    // A null image, or one that isValid() rejects, fails the request without
                    // trying the video view.
                    notifyRequestAdFail("图片无效");
                }
            } else if (mediaView != null) {
                isRquestSuccess = true;
                log(" 视频请求成功");
                initIntersView();
            }
        }
    };

    // 广告是否已加载
    @Override
    public boolean isLoaded() {
        // Reflects material readiness, not whether the overlay was built or shown.
        return isRquestSuccess;
    }

    // 释放资源
    @Override
    public void onFinishClearCache() {
        // Cancels a pending image download so its callbacks do not build a view later.
        if (mImageRequest != null) {
            mImageRequest.cancel();
        }
    }

    // 请求广告超时回调
    @Override
    public void requestTimeOut() {
        // Timeout handling is delegated to the inherited finish().
        log("requestTimeOut");
        finish();
    }

    // 请求广告
    @Override
    public boolean startRequestAd() {
        log("广告开始");
        isRquestSuccess = false;
        String adIdValue = adPlatConfig.adIdVals;
        // For example "123,456" gives appid "123" and pid "456"; any parts after the second are
        // ignored.
        String[] adIdVals = adIdValue.split(",");
        // Fewer than two comma-separated parts means the request is refused.
        if (adIdVals.length < 2) {
            return false;
        }
        String appid = adIdVals[0];
        String pid = adIdVals[1];

        log("appid : " + appid);
        log("pid : " + pid);
        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(pid) || ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        // The SDK is initialized with the appid before the load manager is used.
        SdkInitializer.getInstance().initSDK(ctx, appid);
        // Drops the previous ad so initIntersView never uses stale data from an earlier load.
        if (mKsNativeAd != null) {
            mKsNativeAd = null;
        }

        if (scene == null) {
            // Ad width is the screen width minus 10 pixels, e.g. 1080 gives 1070; a non-numeric
            // pid makes Long.parseLong throw NumberFormatException.
            int w = CommonUtil.getScreenWidth(ctx) - 10;
            scene = new KsScene.Builder(Long.parseLong(pid))
                    .width(w)
                    .adNum(1)
                    .build();
        }

        // Without a load manager no request is made and false is returned.
        if (KsAdSDK.getLoadManager() == null) {
            return false;
        }
        isRquestSuccess = false;
        // The Volley queue comes from the application object rather than the Activity.
        singleton = VolleySingleton.getInstance(UserAppHelper.curApp());
        // The load is asynchronous; returning true means only that the request was issued.
        KsAdSDK.getLoadManager().loadNativeAd(scene, nativeAdListener);
        return true;
    }

    // 展示广告
    @Override
    public void startShowAd() {
        log("startShowAd");
        // ctx must be an Activity that is not finishing; otherwise nothing is shown.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Activity activity = (Activity) ctx;
                // Shows nothing unless a load succeeded and initIntersView produced the overlay.
                if (isRquestSuccess && intersRootView != null) {
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT);
                    // A View that still has a parent cannot be added again, so a repeated show
                    // detaches it first.
                    ViewGroup parent = (ViewGroup) intersRootView.getParent();
                    if (parent != null) {
                        parent.removeView(intersRootView);
                    }
                    // addContentView stacks the overlay above the Activity's existing content.
                    activity.addContentView(intersRootView, layoutParams);
                    notifyShowAd();
                    if (close != null) {
                        // The delay is given in seconds and converted to milliseconds, e.g. 3
                        // gives 3000 ms.
                        close.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                log(" 关闭按钮显示");
                                if (close != null) {
                                    close.setClickable(true);
                                    close.setVisibility(View.VISIBLE);
                                }
                            }
                        }, delay_show_closeButton * 1000);
                    }
                }
            }
        });
    }

    /**
     * In full-screen mode it returns the screen size; otherwise it scales the image to fit a
     * square with 0.9 times the shorter screen side, keeping the aspect ratio. Example: a
     * 1080x1920 screen gives max 972; a 600x400 image gets min(972/400, 972/600) = 1.62 and
     * becomes 972x648, so small images are enlarged.
     */
    private PictureSize getPictureParams(Context context, final Bitmap bitmap, boolean fullScreen) {

        final float screenWidth = BaseActivityHelper.getScreenWidth(context);
        final float screenHeight = BaseActivityHelper.getScreenHeight(context);

        final float m_image_width = bitmap.getWidth();
        final float m_image_height = bitmap.getHeight();

        log(" m_image_width : " + m_image_width);
        log(" m_image_height : " + m_image_height);

        //屏幕与图片最小的比例
        float mVideoWidthInScreen = 0;
        float mVideoHeightInScreen = 0;

        if (fullScreen) {
            // The int casts truncate the fractional pixels of the screen size.
            mVideoWidthInScreen = (int) screenWidth;
            mVideoHeightInScreen = (int) screenHeight;
        } else {
            //高必须小于屏幕高度0.9
            float defaultRadio = 0.9f;

            // Picks the shorter screen side, so the fit works in both orientations.
            float max = screenWidth > screenHeight ? screenHeight * defaultRadio : screenWidth * defaultRadio;

            //计算长宽尺寸的缩小比例
            float vRatio = Math.min(max / m_image_height, max / m_image_width);

            // Truncation can leave the result a pixel under max on the constrained side.
            mVideoHeightInScreen = (int) (m_image_height * vRatio);
            mVideoWidthInScreen = (int) (m_image_width * vRatio);
        }

        PictureSize size = new PictureSize();
        size.width = (int) mVideoWidthInScreen;
        size.height = (int) mVideoHeightInScreen;

        log(" size.width : " + size.width);
        log(" size.height : " + size.height);
        return size;
    }

    /**
     * Builds the overlay, registers clicks with the SDK and reports success; it returns early if
     * the ad, ctx or Activity is gone.
     */
    private void initIntersView() {
        log(" initIntersView ");
        if (mKsNativeAd == null || ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        intersRootView = new RelativeLayout(ctx);
        // Alpha 180 of 255 dims the Activity behind the overlay.
        intersRootView.setBackgroundColor(Color.argb(180, 30, 30, 30));
        // Consuming every touch keeps taps from reaching the Activity underneath.
        intersRootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        RelativeLayout intersDialogView = new RelativeLayout(ctx);
        intersDialogView.setId(10121);
        RelativeLayout.LayoutParams dialog_layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        dialog_layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        intersRootView.addView(intersDialogView, dialog_layoutParams);

        TextView nativeTitle = new TextView(ctx);
        nativeTitle.setId(100124);
        nativeTitle.setTextColor(Color.BLACK);
        nativeTitle.setTextSize(16);
        // Uses the app name when present, otherwise the product name.
        String title = "";
        if (mKsNativeAd.getAppName() != null) {
            title = mKsNativeAd.getAppName();
        } else {
            title += mKsNativeAd.getProductName();
        }
        nativeTitle.setText(title);
        RelativeLayout.LayoutParams title_layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        title_layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        title_layoutParams.setMargins(0, 10, 0, 10);

        intersDialogView.addView(nativeTitle, title_layoutParams);

        intersDialogView.setBackgroundColor(Color.WHITE);
        int screenWidth = CommonUtil.getScreenWidth(ctx);
        int screenHeight = CommonUtil.getScreenHeight(ctx);
        // isHeng is true in landscape, where the sizes below are based on the screen height.
        boolean isHeng = screenWidth > screenHeight;

        ImageView nativeImg;
        // 素材类型 1 为视频
        if (mKsNativeAd.getMaterialType() == 1
                && mediaView != null) {
            mediaView.setId(100125);
            RelativeLayout.LayoutParams video_layoutParams;
            if (isHeng) {
                // Landscape video is 1.5 times as wide as it is tall, e.g. height 1080 gives 1070
                // high and 1605 wide.
                video_layoutParams = new RelativeLayout.LayoutParams((screenHeight - 10) * 3 / 2,
                        screenHeight - 10);
            } else {
                // Portrait video is two thirds as tall as it is wide, e.g. width 1080 gives 1070
                // wide and 2140/3 = 713 high.
                video_layoutParams = new RelativeLayout.LayoutParams(screenWidth - 10,
                        (screenWidth - 10) * 2 / 3);
            }

            video_layoutParams.setMargins(0, 5, 0, 10);
            video_layoutParams.addRule(RelativeLayout.BELOW, nativeTitle.getId());
            video_layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            intersDialogView.addView(mediaView, video_layoutParams);
            // A null nativeImg marks the video branch for the layout rules further down.
            nativeImg = null;
        } else {
            nativeImg = new ImageView(ctx);
            nativeImg.setId(11123);
            nativeImg.setScaleType(ImageView.ScaleType.FIT_XY);
            // Without a bitmap the image view is created but never added, and the views below get
            // no BELOW anchor.
            if (mImgBitmap != null) {
                PictureSize size = getPictureParams(ctx, mImgBitmap, false);
                RelativeLayout.LayoutParams nativeImg_layoutParams = new RelativeLayout.LayoutParams(size.width, size.height);
                // The image is centered in the dialog rather than placed below the title.
                nativeImg_layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                nativeImg.setImageBitmap(mImgBitmap);
                nativeImg_layoutParams.setMargins(0, 5, 0, 10);
                intersDialogView.addView(nativeImg, nativeImg_layoutParams);
            }
        }

        TextView nativeDesc = new TextView(ctx);
        nativeDesc.setId(100127);
        nativeDesc.setTextColor(Color.BLACK);

        nativeDesc.setSingleLine(true);
        nativeDesc.setEllipsize(TextUtils.TruncateAt.END);
        nativeDesc.setTextSize(14);
        nativeDesc.setText(mKsNativeAd.getAdDescription() != null ? mKsNativeAd.getAdDescription() : "");
        RelativeLayout.LayoutParams desc_layoutParams;
        // Description width is two thirds of the short side minus 10, e.g. (1080-10)*2/3 = 713.
        if (isHeng) {
            desc_layoutParams = new RelativeLayout.LayoutParams((screenHeight - 10) * 2 / 3,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
        } else {
            desc_layoutParams = new RelativeLayout.LayoutParams((screenWidth - 10) * 2 / 3,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
        }

        // The description goes below whichever media view was added.
        if (mKsNativeAd.getMaterialType() == 1
                && mediaView != null ) {
            desc_layoutParams.addRule(RelativeLayout.BELOW, mediaView.getId());
        } else if (nativeImg != null) {
            desc_layoutParams.addRule(RelativeLayout.BELOW, nativeImg.getId());
        }

        desc_layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        desc_layoutParams.setMargins(10, 25, 4, 0);
        intersDialogView.addView(nativeDesc, desc_layoutParams);

        int logoId = CtUrlHelper.getIdByName("drawable", "ks_logo_gray");
        // When the logo drawable cannot be found, the method stops here, so click registration and
        // notifyRequestAdSuccess never happen for this load.
        if (logoId == -1) {
            return;
        }
        Drawable logo = ctx.getResources().getDrawable(logoId);
        ImageView logoView = new ImageView(ctx);
        logoView.setImageDrawable(logo);
        logoView.setScaleType(ImageView.ScaleType.FIT_XY);
        // A 16 dp square logo placed above the description.
        RelativeLayout.LayoutParams logo_layoutParams = new RelativeLayout.LayoutParams(CommonUtil.dip2px(ctx, 16), CommonUtil.dip2px(ctx, 16));
        logo_layoutParams.addRule(RelativeLayout.ABOVE, nativeDesc.getId());
        logo_layoutParams.setMargins(6, 0, 0, 6);
        intersDialogView.addView(logoView, logo_layoutParams);
        TextView adMark = new TextView(ctx);
        adMark.setBackgroundColor(Color.argb(180, 30, 30, 30));
        adMark.setTextColor(Color.WHITE);
        adMark.setTextSize(9);
        adMark.setId(1002);

        adMark.setText("广告");
        RelativeLayout.LayoutParams ad_layout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        ad_layout.addRule(RelativeLayout.ABOVE, nativeDesc.getId());
        // For a parent-alignment rule any non-zero second argument counts as true, so the view id
        // only acts as a flag.
        ad_layout.addRule(RelativeLayout.ALIGN_PARENT_END, nativeDesc.getId());
        ad_layout.setMargins(0, 0, 0, 4);
        intersDialogView.addView(adMark, ad_layout);

        log(" 点击按钮：" + mKsNativeAd.getActionDescription());
        Button nativeButton = new Button(ctx);
        nativeButton.setId(100128);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.BLACK);
        drawable.setCornerRadius(10);
        nativeButton.setBackground(drawable);
        nativeButton.setTextColor(Color.WHITE);
        nativeButton.setSingleLine();
        nativeButton.setEllipsize(TextUtils.TruncateAt.END);
        nativeButton.setTextSize(14);
        // Falls back to a fixed label when the SDK gives no action text.
        nativeButton.setText(mKsNativeAd.getActionDescription() == null ? "立即下载" : mKsNativeAd.getActionDescription());
        RelativeLayout.LayoutParams button_layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        nativeButton.setPadding(6, 6, 6, 6);
        // Not clickable by itself; its clicks come through the SDK registration below.
        nativeButton.setClickable(false);

        if (mKsNativeAd.getMaterialType() == 1
                && mediaView != null) {
            button_layoutParams.addRule(RelativeLayout.BELOW, mediaView.getId());
            button_layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END, mediaView.getId());
        } else if (nativeImg != null) {
            button_layoutParams.addRule(RelativeLayout.BELOW, nativeImg.getId());
            button_layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END, nativeImg.getId());
        }
        button_layoutParams.setMargins(0, 20, 10, 10);
        intersDialogView.addView(nativeButton, button_layoutParams);

        //可点击的关闭按钮
        Drawable drawableClose = ctx.getResources().getDrawable(R.drawable.ic_ad_close);
        // The close button takes the drawable's intrinsic pixel size.
        int w_c = drawableClose.getIntrinsicWidth();
        int h_c = drawableClose.getIntrinsicHeight();
        int location_c = RelativeLayout.ALIGN_PARENT_RIGHT;
        // The side of the close button comes from the inherited isShowLeftCloseBtn setting.
        if (isShowLeftCloseBtn) {
            location_c = RelativeLayout.ALIGN_PARENT_LEFT;
        }
        RelativeLayout.LayoutParams params_close = new RelativeLayout.LayoutParams(w_c, h_c);
        params_close.addRule(location_c);
        close = new Button(ctx);
        close.setBackgroundDrawable(drawableClose);
        close.setId(100129);
        // Kept hidden until the timer in startShowAd reveals it.
        close.setVisibility(View.GONE);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing clears the loaded flag, so the same ad cannot be shown again.
                closeAd();
                isRquestSuccess = false;
            }
        });
        // intersRootView was assigned at the top of this method, so this branch is taken.
        if (intersRootView != null) {
            intersDialogView.addView(close, params_close);
        }

        // With isShowShamBtn set, the listener is removed; startShowAd still makes the button
        // clickable later, but a tap then does nothing.
        if (isShowShamBtn) {
            log(" 设置 sham 关闭按钮");
            close.setOnClickListener(null);
            close.setClickable(false);
        }

        // Maps each view to the integer passed to the SDK; doublePop == 1 changes the value for
        // the logo, description and title from 1 to 2.
        Map<View, Integer> clickViewList = new HashMap<View, Integer>();
        clickViewList.put(intersDialogView, 1);
        clickViewList.put(nativeButton, 1);
        if (adPlatConfig.doublePop == 1) {
            clickViewList.put(logoView, 2);
            clickViewList.put(nativeDesc, 2);
            clickViewList.put(nativeTitle, 2);
        } else {
            clickViewList.put(logoView, 1);
            clickViewList.put(nativeDesc, 1);
            clickViewList.put(nativeTitle, 1);
        }

        // Both were checked at the top, so registration and the success report always run once the
        // method gets this far.
        if (mKsNativeAd != null && ctx != null) {
            mKsNativeAd.registerViewForInteraction((Activity) ctx, intersDialogView, clickViewList, new KsNativeAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, KsNativeAd ksNativeAd) {
                    // A click is reported and then closes the overlay, which also clears the
                    // loaded flag.
                    log(" onAdClicked 点击 ");
                    notifyClickAd();
                    closeAd();
                }

                @Override
                public void onAdShow(KsNativeAd ksNativeAd) {
                    log(" onAdShow 展示 ");
                }

                @Override
                public boolean handleDownloadDialog(DialogInterface.OnClickListener onClickListener) {
                    log(" handleDownloadDialog ");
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
            log(" 广告加载成功");
            // Success is reported only after the overlay exists and its clicks are registered, for
            // both the image path and the video path.
            notifyRequestAdSuccess();
        }

    }

    /**
     * Shared by the close button and ad clicks: it detaches the overlay, notifies the close and
     * marks the ad as no longer loaded.
     */
    private void closeAd() {
        if (intersRootView != null) {
            ((ViewGroup) intersRootView.getParent()).removeView(intersRootView);
        }
        notifyCloseAd();
        isRquestSuccess = false;
    }

    private void log(String msg) {
        // TAG is static, so every instance's log line carries the platId of whichever instance
        // logged last.
        TAG = adPlatConfig.platId + "------KS Native Inter ";
        LogUtil.LogDByDebug(TAG + msg);
    }

}
