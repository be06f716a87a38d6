/*
 * Shows a splash screen built from a native express ad. startRequestAd parses "appid,pid" and
 * posts loadAd to the UI thread, which requests one express ad through expressAdListener. The
 * first returned ad gets an interaction listener and is rendered. On render success,
 * initSplashView reports success and fills rootView with three parts: an ad area 87% of the screen
 * tall, a skip button with a countdown, and a bottom band 13% tall holding the app icon, name and
 * description. The countdown shares timeNumber with SkipCountdownTask and CountdownUpdater and
 * ends in closeAd, the same method a skip click calls.
 */
package com.jh.adapters.kuaishou;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.weltaria.common.BaseActivityHelper;
import com.weltaria.common.R;
import com.weltaria.common.UserAppHelper;
import com.weltaria.common.utils.CommonUtil;

import ad.core.config.AdBase;
import ad.core.config.AdzConfig;
import ad.core.listener.AdListener;
import ads.sdk.util.LogUtil;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 启动开屏广告
 *
 */
public class TTSplashAdapter extends SplashAdapterBase {

    public static final int ADPLAT_ID = 781;//当前adapter的id

    /**
     * Static, so the rebuild in log changes it for every instance.
     */
    private static String TAG = ADPLAT_ID+"------TTAd Express with Splash ";

    /**
     * Seconds left on the skip countdown; package-visible so CountdownUpdater can decrement it.
     * Starting at 5 with one-second ticks, it reaches 0 on the fifth tick, about five seconds
     * after the timer starts.
     */
    int timeNumber = 5;
    /**
     * Kept so onFinishClearCache can stop the countdown.
     */
    private TimerTask skipTimerTask;

    public TTSplashAdapter(ViewGroup rootContainer, Context ctx, AdzConfig adzConfig, AdBase adPlatConfig, AdListener adapterListener) {
        super(rootContainer, ctx, adzConfig, adPlatConfig, adapterListener);
    }

    private void log(String msg){
        TAG = adPlatConfig.platId + "------TTAd Express with Splash ";
        LogUtil.LogDByDebug(TAG + msg);
    }

    @Override
    public boolean startRequestAd() {
        log("广告开始");
        // Needs at least two comma-separated values, app id then placement id; "a,b" gives appid a
        // and pid b, while "a" returns false.
        String[] vals = adPlatConfig.adIdVals.split(",");
        if(vals.length<2){
            return false;
        }
        final String appid = vals[0];
        final String pid = vals[1];

        log("appid : " + appid);
        log("pid : " + pid);
        if(TextUtils.isEmpty(appid) || TextUtils.isEmpty(pid)){
            return false;
        }

        // The load is posted to the activity's UI thread, so ctx must be an Activity that is not
        // finishing.
        if(ctx == null || ((Activity)ctx).isFinishing()){
            return false;
        }

        ((Activity)ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadAd(appid, pid);
            }
        });
        // True means the load was posted; the result comes later through expressAdListener.
        return true;
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        // Stays null until a render succeeds and the skip button is built, so a request that never
        // rendered has nothing to cancel.
        if(skipTimerTask != null){
            skipTimerTask.cancel();
        }
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        finish();
    }

    /**
     * NativeExpressAd监听器
     */
    TTAdNative.NativeExpressAdListener expressAdListener = new TTAdNative.NativeExpressAdListener() {
        @Override
        public void onError(int code, String message) {
            // Late results are dropped when isTimeOut is set or the activity is gone, so nothing
            // is reported for an abandoned request.
            if(isTimeOut || ctx == null || ((Activity)ctx).isFinishing()){
                return;
            }
            String msg = "paramInt : " + code + " paramString : " + message;
            log(" 请求失败 msg : " + msg);
            notifyRequestAdFail(msg);
        }

        @Override
        public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
            if(isTimeOut || ctx == null || ((Activity)ctx).isFinishing()){
                return;
            }
            // A null or empty list counts as a failure; only the first ad is used, in line with
            // the single ad requested in getAdSlot.
            if (ads == null || ads.size() < 1) {
                notifyRequestAdFail("请求失败");
                return;
            }
            log(" onNativeExpressAdLoad ");
            TTNativeExpressAd ttNativeExpressAd = ads.get(0);
            ttNativeExpressAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, int type) {
                    log(" onAdClicked ");
                    notifyClickAd();
                }

                @Override
                public void onAdShow(View view, int type) {
                    log(" onAdShow ");
                    notifyShowAd();
                }

                @Override
                public void onRenderFail(View view, String msg, int code) {
                    log(" onRenderFail ");
                    // Reported as a request failure because success is reported only after
                    // rendering.
                    notifyRequestAdFail(" renderError");
                }

                @Override
                public void onRenderSuccess(View view, float width, float height) {
                    // Success is reported from here through initSplashView, not at load time, and
                    // only for a non-null view.
                    if(isTimeOut || ctx == null || ((Activity)ctx).isFinishing()){
                        return;
                    }
                    if (view == null) {
                        notifyRequestAdFail("view null");
                        return;
                    }

                    initSplashView(view);
                }

                @Override
                public void onAdDismiss() {
                    log(" onAdDismiss ");
                    notifyCloseAd();
                }
            });
            // Triggers onRenderSuccess or onRenderFail in the listener set above.
            ttNativeExpressAd.render();
        }
    };

    /**
     * Reports success, then builds the splash layout. rootView must be non-null, and the ctx
     * checks further down stop building part-way if the context is cleared.
     */
    private void initSplashView(View view) {
        if(ctx == null || ((Activity)ctx).isFinishing()){
            return;
        }

        if(rootView == null || view == null){
            notifyRequestAdFail("rootView null");
            return;
        }
        // Screen height sizes the ad area and the bottom band; 2000 px gives an ad area of 1740 px
        // and a band of 260 px.
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) ctx).getWindowManager().getDefaultDisplay().getMetrics(dm);
        float screenHeight = dm.heightPixels;//获取屏幕高度

        //渲染成功回调
        log(" onRenderSuccess 渲染成功");
        // Success is reported before any view is added, so the framework hears of it even if
        // building stops early.
        notifyRequestAdSuccess();
        RelativeLayout splashContainer = new RelativeLayout(ctx);
        RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, (int)(screenHeight * 0.87f));
        adParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        splashContainer.setBackgroundColor(Color.parseColor("#ffffff"));
        if(rootView != null){
            rootView.addView(splashContainer, adParams);
        }

        //添加广告视图
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        splashContainer.addView(view,params);
        int skipId = R.drawable.ic_ad_skip;

        if(ctx == null){
            return;
        }
        TextView tv_time = new TextView(ctx);
        int width = 0;
        int height = 0;

        if(skipId!=-1){
            Drawable skipDrawable  = ctx.getResources().getDrawable(skipId);
            RelativeLayout skipLayout = new RelativeLayout(ctx);
            skipLayout.setBackgroundDrawable(skipDrawable );//设置资源文件
            skipLayout.setPadding(0, 0, 0, 0);
            // The skip button takes the drawable's intrinsic size and sits top-right with 40 px
            // margins. The inner margins are fractions of its width: a 200 px wide drawable puts
            // the countdown 30 px from the left edge and the skip label 28 px from the right edge.
            width = skipDrawable.getIntrinsicWidth();
            height = skipDrawable.getIntrinsicHeight();
            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(width,height);
            params1.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            params1.setMargins(0, 40 , 40 , 0);

            if(rootView != null){
                rootView.addView(skipLayout, params1);
            }

            RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT );
            params3.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            params3.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            params3.setMargins((int)(width * 0.15f), 0, 0, 0);
            tv_time.setText(Integer.toString(timeNumber));
            tv_time.setTextSize(14);
            tv_time.setTextColor(Color.WHITE);
            skipLayout.addView(tv_time,params3);
            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT );
            params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            params2.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            params2.setMargins(0, 0, (int)(width * 0.14f), 0);

            // The first tick comes after one second and then every second; each tick posts a
            // CountdownUpdater that decrements timeNumber, updates tv_time and calls closeAd at
            // zero.
            final Timer timer = new Timer();
            skipTimerTask = new SkipCountdownTask(this, tv_time, timer);
            timer.schedule(skipTimerTask, 1000, 1000);

            if(ctx == null){
                return;
            }
            TextView tv_skip = new TextView(ctx);
            tv_skip.getPaint().setFakeBoldText(true);
            tv_skip.setText("跳过");
            tv_skip.setTextSize(14);
            tv_skip.setTextColor(Color.WHITE);
            skipLayout.addView(tv_skip,params2);
            tv_skip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    log(" tv_skip onClick");
                    // Skipping closes through the same path as the countdown reaching zero.
                    closeAd();
                }
            });
        }

        if(ctx == null){
            return;
        }
        RelativeLayout coverContainer = new RelativeLayout(ctx);
        coverContainer.setBackgroundColor(Color.WHITE);
        RelativeLayout.LayoutParams adParams2 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, (int)(screenHeight * 0.13));
        adParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        if(rootView != null){
            rootView.addView(coverContainer, adParams2);
        }

        if(ctx == null){
            return;
        }
        RelativeLayout adInfoLayout = new RelativeLayout(ctx);
        RelativeLayout.LayoutParams adInfoLayout_params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        adInfoLayout_params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        coverContainer.addView(adInfoLayout,adInfoLayout_params);

        if(ctx == null){
            return;
        }
        Drawable adImageDrawable = getAppIcon(ctx);
        ImageView adImage = new ImageView(ctx);
        // The fixed ids let adName be placed right of adImage and adDesc be aligned below adName.
        adImage.setId(666);
        if (adImageDrawable != null) {
            adImage.setImageDrawable(adImageDrawable);
            adInfoLayout.addView(adImage,new RelativeLayout.LayoutParams(CommonUtil.dip2px(ctx,52), CommonUtil.dip2px(ctx,52)));
        }

        if(ctx == null){
            return;
        }
        TextView adName = new TextView(ctx);
        adName.setText(getAppName(ctx));
        adName.setTextSize(24);
        adName.setTextColor(Color.BLACK);
        adName.setId(888);
        RelativeLayout.LayoutParams adLabel_params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Without an icon, the name is not placed to the right of anything and gets no left
        // margin.
        if (adImageDrawable != null) {
            adLabel_params.addRule(RelativeLayout.RIGHT_OF, adImage.getId());
            adLabel_params.setMargins(30, 0, 0,0);
        }else{
            adLabel_params.setMargins(0, 0, 0,0);
        }
        adInfoLayout.addView(adName, adLabel_params);

        TextView adDesc = new TextView(ctx);
        adDesc.setTextSize(16);
        adDesc.setText(getAppDesc());
        RelativeLayout.LayoutParams adDesc_params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        adDesc_params.addRule(RelativeLayout.ALIGN_LEFT, adName.getId());
        adDesc_params.addRule(RelativeLayout.BELOW, adName.getId());
        adInfoLayout.addView(adDesc, adDesc_params);
    }

    /**
     * Shared by the skip click and CountdownUpdater. It clears and hides rootView before notifying
     * the close, and does nothing once the activity is finishing.
     */
    final void closeAd(){
        if(ctx == null || ((Activity)ctx).isFinishing()){
            return;
        }
        if(rootView != null){
            rootView.removeAllViews();
            rootView.setVisibility(View.GONE);
        }
        log(" 关闭广告");
        notifyCloseAd();
    }

    /**
     * 加载新的开屏广告
     */
    private void loadAd(String appid, String pid) {
        if(ctx == null || ((Activity)ctx).isFinishing()){
            return;
        }
        //传入appid，创建TTAdNative
        TTAdNative ttAdNative = AdManagerHolder.getInstance().createAdNative(ctx,appid);

        //创建广告请求参数AdSlot
        int countNum = adPlatConfig.doublePop;
        log(" 二次弹窗：" + countNum);
        AdSlot adSlot = getAdSlot(pid, countNum);

        //请求广告
        ttAdNative.loadNativeExpressAd(adSlot, expressAdListener);
    }

    /**
     * Asks for one ad whose express view width is the screen width converted to dp, with a height
     * of 0.
     */
    private AdSlot getAdSlot(String codeId, int countNum) {
        int screenWidth = BaseActivityHelper.getScreenWidth(ctx);
        int screenHeight = BaseActivityHelper.getScreenHeight(ctx);
        return new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(screenWidth, 0)
                .setExpressViewAcceptedSize(CommonUtil.px2dip(ctx,screenWidth), 0)
                .setAdCount(1)//广告请求数量
                .build();
    }

    /**
     * The description line depends on whether UserAppHelper reports a game app.
     */
    private String getAppDesc() {
        return UserAppHelper.getInstance().isGameApp() ? "游戏创造快乐" : "完美应用，您的生活助手";
    }


    /**
     * Looks up the icon of the package that UserAppHelper reports; any exception returns null, and
     * initSplashView then shows no icon.
     */
    public static Drawable getAppIcon(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager
                    .getApplicationInfo(UserAppHelper.getAppPkgName(context), 0);
            return applicationInfo.loadIcon(packageManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the label of the same package used for the icon.
     */
    private String getAppName(Context context) {
        ApplicationInfo info = null;
        PackageManager pm = null;
        try {
            pm = context.getPackageManager();
            info = pm.getApplicationInfo(UserAppHelper.getAppPkgName(context), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return (String) pm.getApplicationLabel(info);
    }
}
