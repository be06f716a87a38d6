/*
 * Builds and shows a full-screen interstitial from one native ad loaded through the com.qq.e
 * native SDK. startRequestAd splits the configured "appid,pid" pair, initialises the SDK and asks
 * NativeUnifiedAD for one ad. nativeAdListener keeps the first ad and reports success. For pattern
 * type 2 it first waits for the ad's icon to download through Volley. The isRquestSuccess flag,
 * read by isLoaded, carries that result. startShowAd must come after a successful request, because
 * mHander and mAdData are set only there. On the UI thread it rebuilds the view tree in
 * initIntersView, lays it over the activity content, binds video when needed and schedules the
 * close button; closeAd and onFinishClearCache take it down again.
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
 * 
 *	插屏 
 */
public class GdtNativeInters extends BaseAdapter {
	public static final int ADPLAT_ID = 770;
	/**
	 * Only the initial value; log() rebuilds this prefix from adPlatConfig.platId on every call.
	 */
	private static String TAG = "770------GDT Native 2.0 Inters New2 ";
	/**
	 * Created in startRequestAd on the calling thread; startShowAd uses it to delay the close
	 * button, so showing before any request would find it null.
	 */
	private Handler mHander = null; //请求的handle
	
	/**
	 * Root overlay that startShowAd adds to the activity; it is rebuilt on each show and detached
	 * by closeAd and onFinishClearCache.
	 */
	private RelativeLayout intersRootView = null;
	/**
	 * Start time of the current request, used only to log how long the ad took to become ready.
	 */
	private long time = 0;
	private NativeUnifiedAD mAdManager;
	/**
	 * 是否请求结果
	 */
	private boolean isRquestSuccess = false;
	/**
	 * First ad of the last successful load; initIntersView, bindMediaView and onResume all read
	 * it.
	 */
	private NativeUnifiedADData mAdData;
	private MediaView mMediaView;//储存视频视图
	private VolleySingleton singleton;//创建记载图片的单例请求队列
	private ImageRequest imageRequest;//获取广点通提供的图片张链接请求，下载成bitmap对象
	/**
	 * Created hidden in initIntersView and made visible by the delayed task posted in startShowAd.
	 */
	private ImageView closeImg;
	/**
	 * Call-to-action strip; kept as a field so startShowAd can attach the pulsing scale animation
	 * to it.
	 */
	private FrameLayout action;

	public GdtNativeInters(Context context, AdConfig2 adPlatConfig,
			AdBase adPlatConfigManager, AdCallback adListener) {
		super(context, adPlatConfig, adPlatConfigManager, adListener);
	}

	@Override
	public boolean isLoaded() {
		// True only after the load callback has fully succeeded, and reset by a new request, a
		// failure, closeAd or onFinishClearCache.
		return isRquestSuccess;
	}

	@Override
	public void onFinishClearCache() {
		// Cancels a pending icon download, detaches the overlay and destroys the ad. The listener
		// is cleared before destroy() so no click event arrives for an ad that is gone.
		log(" onFinishClearCache");
		isRquestSuccess = false;
		if(imageRequest!=null){
			imageRequest.cancel();
		}
		if(intersRootView!=null){
			intersRootView.removeAllViews();
			ViewGroup parent = (ViewGroup) intersRootView.getParent();
			if(parent!=null){
				parent.removeView(intersRootView);
			}
			intersRootView = null;
		}
		
		if(mAdData!=null){
			mAdData.setNativeAdEventListener(null);
			mAdData.destroy();//销毁广告
			mAdData = null;
		}
		if(mAdManager!=null){
			mAdManager=null;
		}

	}
	
	@Override
	public void onResume() {
		// Only pattern type 2, the type bound to a MediaView, has playback to resume.
		super.onResume();
		if(mAdData!=null){
			if(mAdData.getAdPatternType() == 2){
				mAdData.resume();//恢复视频
			}
		}
	}

	@Override
	public boolean startRequestAd() {
		log("广告开始");
		// Tablets are refused outright, so the caller sees the request as not started.
		if(DevicesUtils.isTabletDevice(ctx)){
			log("屏蔽平板广告请求");
			return false;
		}
		isRquestSuccess = false;
		String adPlatId = adPlatConfig.adIdVals;
		// adIdVals is expected as "appid,pid", e.g. "123,456" gives appid "123" and pid "456". A
		// value without a comma yields one element and the method returns false.
		String[] ids = adPlatId.split(",");
		time = System.currentTimeMillis();//记录请求开始时间
		if (ids.length >= 2) {
			String appid = ids[0];
			String pid = ids[1];
			if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(pid)) {
				return false;
			}
			// The cast assumes ctx is an Activity; a finishing activity gets no request.
			if (ctx == null || ((Activity) ctx).isFinishing()) {
				return false;
			}
			AdSdkManager.getInstance().initSDK(ctx, appid);

			log(" appid : " + appid);
			log(" pid : " + pid);
			mHander =new Handler();
			singleton = VolleySingleton.getInstance(UserAppHelper.curApp());
			mAdManager = new NativeUnifiedAD(ctx, pid, nativeAdListener);//创建广告结构化（信息流）广告管理器
			// Asks for a single ad; the listener uses only the first entry anyway.
			mAdManager.loadData(1);//加载广告
			return true;	
			}
		return false;
	}

	@Override
	public void startShowAd() {
		((Activity) ctx).runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// The view tree is built fresh on every show, so each call replaces
				// intersRootView, closeImg and action.
				initIntersView();//创建广告视图
				Activity activity = (Activity) ctx;
				if (activity != null && !activity.isFinishing()) {
					if (intersRootView != null) {

						// Nothing is shown unless the load succeeded and has not since been closed
						// or cleared.
						if (isRquestSuccess){
							log(" 展示广告");
							RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
									RelativeLayout.LayoutParams.MATCH_PARENT,
									RelativeLayout.LayoutParams.MATCH_PARENT);

							ViewGroup noadParent = (ViewGroup) intersRootView
									.getParent();
							// Removing any existing parent first avoids adding a view that already
							// has a parent.
							if (noadParent != null) {
								noadParent.removeView(intersRootView);
							}

							notifyShowAd();
							activity.addContentView(intersRootView, params);//展示广告
							// Binding happens after addContentView, so the MediaView is already
							// attached when the video is bound.
							if(mAdData.getAdPatternType() == 2){
								bindMediaView();//绑定视频视图
							}

							// The close-button delay comes from online config in seconds and
							// defaults to 0, e.g. a value of 3 posts the reveal after 3000 ms.
							int delayTime = TypeUtil.ObjectToIntDef(
									BaseActivityHelper.getOnlineConfigParams("inters_closebtn_delaytime_two"),0);
							mHander.postDelayed(new Runnable() {
								@Override
								public void run() {
									closeImg.setVisibility(View.VISIBLE);
								}
							},1000 * delayTime);

							//点击按钮动画
							if(TypeUtil.ObjectToIntDef(
									BaseActivityHelper.getOnlineConfigParams("inters_actionbtn_animator_two"),0) != 0){
								//设置Y轴缩放动画
								final ObjectAnimator animationY = ObjectAnimator.ofFloat(
										action, "scaleY",1.0f, 0.5f, 1.0f);
								//设置X轴缩放动画
								final ObjectAnimator animationX = ObjectAnimator.ofFloat(
										action, "scaleX",1.0f, 0.5f, 1.0f);

								// Each axis shrinks to half size and back over 2 seconds. REVERSE
								// mode with 200 repeats keeps the button pulsing for a long time.
								animationY.setDuration(2000);
								animationY.setRepeatCount(200);
								animationY.setRepeatMode(ObjectAnimator.REVERSE);
								animationY.start();
								animationX.setDuration(2000);
								animationX.setRepeatCount(200);
								animationX.setRepeatMode(ObjectAnimator.REVERSE);
								animationX.start();
							}

						}
					}
				}
			}
		});
	}
	
	/**
	 * 	广告创建回调监听 - 用于接收广告事件的回调。
	 */
	NativeADUnifiedListener nativeAdListener = new NativeADUnifiedListener() {

		@Override
		public void onADLoaded(List<NativeUnifiedADData> ads) {
			// isTimeOut comes from the base class. Once the request has timed out, late results
			// are dropped so no second success or failure is reported.
			if (isTimeOut) 
				return;
			
			if (ctx == null || ((Activity) ctx).isFinishing())
				return;
			
			if (ads != null && ads.size() != 0) {
				log("广告成功  ads.size() : " + ads.size());
				// 数据请求成功 
				mAdData = ads.get(0);
				// For pattern type 2 success is deferred until the icon image downloads. Other
				// types are ready as soon as the data arrives.
				if (mAdData.getAdPatternType() == 2) {
					String ImageUrl = mAdData.getIconUrl();//获取广告图标链接作为参数

					log("广告成功  视频 IconUrl: " + ImageUrl);

					imageRequest = new ImageRequest(ImageUrl, new Response.Listener<Bitmap>() {

						@Override
						public void onResponse(Bitmap bitmap) {
							// The bitmap itself is not kept; its arrival only marks the ad as
							// ready.
							if (isTimeOut) 
								return;
							
							if (ctx == null || ((Activity) ctx).isFinishing())
								return;
							
							// A null bitmap reports neither success nor failure.
							if(bitmap != null){
								log("网络图片请求成功，耗时：" + (System.currentTimeMillis() - time));
								isRquestSuccess = true;
								notifyRequestAdSuccess();
							}
						}
					}, 0, 0, ImageView.ScaleType.FIT_XY, Bitmap.Config.RGB_565, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError volleyError) {
							if (isTimeOut) 
								return;
							
							if (ctx == null || ((Activity) ctx).isFinishing())
								return;
							
							log("网络图片请求失败");
							// An icon failure fails the whole request even though ad data was
							// received.
							isRquestSuccess = false;
							notifyRequestAdFail("网络图片请求失败");
						}
					});
					singleton.addToRequestQueue(imageRequest);
				}else{//纯图文素材
					
					log("图文素材请求成功，耗时：" + (System.currentTimeMillis() - time));
					isRquestSuccess = true;
					notifyRequestAdSuccess();
				}
			} else {
				log(" ads is null or size = 0");
				isRquestSuccess = false;
				notifyRequestAdFail("ads is null or size = 0");
			}
		}

		@Override
		public void onNoAD(AdError error) {
			if (isTimeOut) 
				return;
			
			if (ctx == null || ((Activity) ctx).isFinishing())
				return;
			
			// e.g. a code of 5004 with message "no ad" logs "fail code:5004, msg:no ad".
			String msg = String.format("fail code:%s, msg:%s",
					error.getErrorCode(), error.getErrorMsg());
			log(msg);
			isRquestSuccess = false;
			notifyRequestAdFail(msg);
		}
	};

	@Override
	public void requestTimeOut() {
		log(" requestTimeOut");
		// Delegates to the base class finish() after logging.
		finish();
	}
	
	/**
	 * 初始化视频播放器设置
	 */
	private void bindMediaView(){
		// The auto-play policy value 1 and the flags below are passed straight to the SDK. The
		// video plays muted, shows a cover and progress bar, and opens the detail page on tap,
		// with user controls disabled.
		VideoOption.Builder builder = new VideoOption.Builder()
				.setAutoPlayPolicy(1);
		builder.setAutoPlayMuted(true);//自动静音
		builder.setNeedCoverImage(true);//启用封面

		builder.setNeedProgressBar(true);//启用进度条
		builder.setEnableDetailPage(true);//点击视频进入详情页
		builder.setEnableUserControl(false);//禁用用户控制
		VideoOption option = builder.build();
		// Every media callback only logs; none of them changes the adapter's state.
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
			public void onVideoError(AdError error) {
				log(" onVideoError");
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
			public void onVideoClicked() {
				log(" onVideoClicked");
			}
			
			@Override
			public void onVideoStop() {
				log(" onVideoStop");
			}
		});
	}
	
	/**
	 * Plain holder for a scaled width and height in pixels.
	 */
	class ViewSize{
		public int width;//view的宽度
		public int height;//view的高度
	}

	private void initIntersView() {
		log("网络图片请求成功");
		// Without ad data, a context or a live activity the method returns early and builds no new
		// view.
		if (mAdData == null || ctx == null ||((Activity) ctx).isFinishing())
			return;
		
		intersRootView = new RelativeLayout(ctx);
		// Semi-transparent dark backdrop covering the whole activity.
		intersRootView.setBackgroundColor(Color.argb(180, 30, 30, 30));
		intersRootView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {			
				// Consuming every touch stops taps from reaching the activity behind the overlay.
				return true;//禁用触屏事件
			}
		});

		float screenWidth = BaseActivityHelper.getScreenWidth(ctx);
		Drawable containerBackground = ctx.getResources().getDrawable(CtUrlHelper.getIdByName("drawable", "native_new2_container"));
		// Sizes are laid out for a 1080-pixel-wide reference screen. Here the container is scaled
		// to the full screen width. e.g. on a 720-pixel screen with a 540-pixel-wide drawable, the
		// scale is 1.333, the width 720, and the height the drawable's height times 1.333.
		float containerScale = (screenWidth*1080/1080)/containerBackground.getIntrinsicWidth();
		ViewSize containerSize = new ViewSize();
		containerSize.width = (int)(containerBackground.getIntrinsicWidth() * containerScale);//按比例缩放
		containerSize.height = (int)(containerBackground.getIntrinsicHeight() * containerScale);
		RelativeLayout.LayoutParams containerLayoutParams = new RelativeLayout.LayoutParams(containerSize.width,containerSize.height);
		containerLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		// The bottom margin of 100/1080 of screen width, 66 pixels at 720, lifts the centred card
		// slightly upward.
		containerLayoutParams.setMargins(0,0,0,
				(int)(screenWidth*100/1080));

		NativeAdContainer container = new NativeAdContainer(ctx);
		container.setBackground(containerBackground);
		intersRootView.addView(container,containerLayoutParams);

		Drawable topBackground = ctx.getResources().getDrawable(CtUrlHelper.getIdByName("drawable", "native_new2_top"));
		ViewSize topSize = new ViewSize();
		// The header drawable spans 800/1080 of the screen width and keeps its aspect ratio.
		float topScale = (screenWidth*800/1080)/topBackground.getIntrinsicWidth();
		topSize.width =  (int)(topBackground.getIntrinsicWidth() * topScale);
		topSize.height = (int)(topBackground.getIntrinsicHeight() * topScale);

		FrameLayout.LayoutParams topLayoutParams = new FrameLayout.LayoutParams(topSize.width,topSize.height);
		topLayoutParams.gravity = Gravity.TOP|Gravity.CENTER;
		FrameLayout topView = new FrameLayout(ctx);
		topView.setBackground(topBackground);
		container.addView(topView,topLayoutParams);

		String title;
		LogUtil.LogDByDebug(TAG + " request success mAdData.getTitle() : " + mAdData.getTitle());
		if(mAdData.getTitle() != null){
			title = mAdData.getTitle();
			// Titles longer than six characters are cut to their first five, e.g. a 7-character
			// title shows 5. A 6-character title is kept whole.
			if(title.length() > 6){
				title = title.substring(0,5);
			}
		}else {//错误 广点通未返回内容
			title = "游戏使人快乐";
		}


		TextView titleView = new TextView(ctx);//标题
		titleView.setSingleLine();//单行
		titleView.setEllipsize(TextUtils.TruncateAt.END);

		titleView.setText(title);
		titleView.setTextSize(32);
		titleView.setTextColor(Color.rgb(0x3e,0x00,0x02));

		FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		titleParams.gravity = Gravity.CENTER;
		titleParams.setMargins(0,(int)(screenWidth*24/1080),0,0);

		topView.addView(titleView,titleParams);

		Drawable adBackground = ctx.getResources().getDrawable(CtUrlHelper.getIdByName("drawable", "native_new2_adback"));
		ViewSize adBackSize = new ViewSize();
		// The media frame is 654/1080 of the width and sits 445/1080 of the width below the
		// container's top.
		float adBackSizeScale = (screenWidth*654/1080)/adBackground.getIntrinsicWidth();
		adBackSize.width = (int)(adBackground.getIntrinsicWidth() * adBackSizeScale);
		adBackSize.height = (int)(adBackground.getIntrinsicHeight() * adBackSizeScale);

		FrameLayout.LayoutParams adBackDrawableParams = new FrameLayout.LayoutParams(
				adBackSize.width,adBackSize.height);
		adBackDrawableParams.gravity = Gravity.CENTER_HORIZONTAL;
		adBackDrawableParams.setMargins(0,(int)(screenWidth*445/1080),0,0);

		FrameLayout adBack = new FrameLayout(ctx);
		adBack.setBackground(adBackground);
		container.addView(adBack,adBackDrawableParams);

		ViewSize mAdize = new ViewSize();//adBack内部media视图大小
		// The media area inside the frame is 638x460 in reference units, e.g. 425x306 on a
		// 720-pixel screen.
		mAdize.width = (int)(screenWidth*638/1080);//adBack内部的media视图宽度
		mAdize.height = (int)(screenWidth*460/1080);//adBack内部的media视图高度

		View mediaView;
		FrameLayout.LayoutParams paramsmedia;
		// Type 2 gets a MediaView that bindMediaView fills later. Other types get an ImageView the
		// SDK fills at once through bindImageViews.
		if(mAdData.getAdPatternType() == 2){
			log("视频控件宽高 :" + mAdize.width + "   " + mAdize.height);
			//视频类型
			mMediaView = new MediaView(ctx);

			paramsmedia = new FrameLayout.LayoutParams(mAdize.width,mAdize.height);
			paramsmedia.gravity = Gravity.CENTER;
			mediaView = mMediaView;
		}else{
			paramsmedia = new FrameLayout.LayoutParams(mAdize.width,mAdize.height);
			paramsmedia.gravity = Gravity.CENTER;
			ImageView mImageView = new ImageView(ctx);
			mediaView = mImageView;
			mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
			List<ImageView> imageViews = new ArrayList<ImageView>();
			imageViews.add(mImageView);
			mAdData.bindImageViews(imageViews,0);
		}
		//add the view in the container
		adBack.addView(mediaView,paramsmedia);

		TextView adTextView = new TextView(ctx);//广告tag
		adTextView.setBackgroundColor(Color.argb(180,30,30,30));
		adTextView.setTextColor(Color.rgb(0xb4,0xb4,0xb4));
		adTextView.setTextSize(9);
		adTextView.setText("广告");
		FrameLayout.LayoutParams adTextLP = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		adTextLP.gravity = Gravity.BOTTOM|Gravity.LEFT;
		adTextLP.setMargins((int) (screenWidth*16/1080), 0, 0,
				(int) (screenWidth*16/1080));

		adBack.addView(adTextView,adTextLP);//添加media视图内部角部标

		LogUtil.LogDByDebug(TAG + " request success mAdData.getDesc() : " + mAdData.getDesc());
		TextView descView = new TextView(ctx);//介绍文字
		// The description is placed 970/1080 of the width below the top and is 30 reference units
		// narrower than the media frame.
		descView.setText((mAdData != null)?mAdData.getDesc():"");
		descView.setTextSize(14);
		descView.setTextColor(Color.rgb(250, 227, 175));
		descView.setEllipsize(TextUtils.TruncateAt.END);
		FrameLayout.LayoutParams descViewParams = new FrameLayout.LayoutParams(
				(adBackSize.width - (int)(screenWidth*30/1080)),
				FrameLayout.LayoutParams.WRAP_CONTENT);
		descViewParams.gravity = Gravity.CENTER_HORIZONTAL;
		descViewParams.setMargins(0,(int)(screenWidth*970/1080),0,0);
		container.addView(descView,descViewParams);

		Drawable actionDrawable = ctx.getResources().getDrawable(CtUrlHelper.getIdByName("drawable", "native_new2_bottom"));
		ViewSize actionDrawableSize = new ViewSize();
		float actionDrawableScale = (screenWidth*654/1080)/actionDrawable.getIntrinsicWidth();
		actionDrawableSize.width = (int)(actionDrawable.getIntrinsicWidth() * actionDrawableScale);
		actionDrawableSize.height = (int)(actionDrawable.getIntrinsicHeight() * actionDrawableScale);

		FrameLayout.LayoutParams actionDrawableParams = new FrameLayout.LayoutParams(
				actionDrawableSize.width,actionDrawableSize.height);
		actionDrawableParams.gravity = Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM;
		// The action strip sits at the bottom, 176/1080 of the width above the container's lower
		// edge.
		actionDrawableParams.setMargins(0,0,0,(int)(screenWidth*176/1080));

		action = new FrameLayout(ctx);
		action.setClickable(false);
		action.setBackground(actionDrawable);
		container.addView(action,actionDrawableParams);

		TextView actionText = new TextView(ctx);
		actionText.setSingleLine();
		actionText.setEllipsize(TextUtils.TruncateAt.END);
		actionText.setText("点击安装");//点击安装
		actionText.setTextSize(32);
		actionText.setTextColor(Color.rgb(0x91,0x0b,0x00));

		FrameLayout.LayoutParams actionTextParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		actionTextParams.gravity = Gravity.CENTER;
		actionTextParams.setMargins(0,0,0,(int)(screenWidth*10/1080));

		action.addView(actionText,actionTextParams);

		Drawable closeDrawable = ctx.getResources().getDrawable(CtUrlHelper.getIdByName("drawable", "native_new2_close"));
		float closeDrawableScale = (screenWidth*38/1080)/closeDrawable.getIntrinsicWidth();
		ViewSize closeSize = new ViewSize();
		closeSize.width = (int)(closeDrawable.getIntrinsicWidth() * closeDrawableScale);
		closeSize.height = (int)(closeDrawable.getIntrinsicHeight() * closeDrawableScale);

		FrameLayout.LayoutParams layoutParamsClose = new FrameLayout.LayoutParams(closeSize.width,closeSize.height);
		// When the online flag is non-zero, a random 0 or 1 picks the side: 1 puts the close
		// button on the right, 0 on the left. With the flag at 0 it is always on the left.
		if(TypeUtil.ObjectToIntDef(
				BaseActivityHelper.getOnlineConfigParams("inters_closebtn_location_two"),0) != 0){
			// 随机决定关闭按钮放在左侧还是右侧
			int d = new Random().nextInt(2);
			log(" initView  d : " + d);
			if(d != 0){//关闭按钮右侧
				layoutParamsClose.gravity = Gravity.RIGHT;
				layoutParamsClose.setMargins(0,(int)(screenWidth*405/1080),
						(int)(screenWidth*58/1080),0);
			}else {//关闭按钮左侧

				layoutParamsClose.setMargins((int)(screenWidth*58/1080),
						(int)(screenWidth*405/1080),0,0);
			}
		}else {
			layoutParamsClose.setMargins((int)(screenWidth*58/1080),
					(int)(screenWidth*405/1080),0,0);
		}

		closeImg = new ImageView(ctx);
		closeImg.setImageDrawable(closeDrawable);
		closeImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				closeAd();
			}
		});
		container.addView(closeImg,layoutParamsClose);
		// Hidden until the delayed task in startShowAd reveals it.
		closeImg.setVisibility(View.GONE);

		// Only these four views are registered as ad click areas. The close button is left out, so
		// its taps go to closeAd instead of counting as an ad click.
		List<View> clickList = new ArrayList<>();
		clickList.add(adBack);
		clickList.add(action);
		clickList.add(topView);
		clickList.add(descView);
		mAdData.bindAdToView(ctx, container, null, clickList);//注册点击视图，非控件（container）可点击部分。
		mAdData.setNativeAdEventListener(new NativeADEventListener() {
			@Override
			public void onADClicked() {
				// Of these events, only a click is reported to the host; errors and exposures are
				// just logged.
				notifyClickAd();
				log("onADClicked");
			}

			@Override
			public void onADError(AdError adError) {
				log("onADError");
			}

			@Override
			public void onADExposed() {
				log("onADExposed");
			}

			@Override
			public void onADStatusChanged() {
			}
		});
	}
	
	private void closeAd() {
		// Only detaches the overlay; the ad data stays until onFinishClearCache destroys it.
		if (intersRootView != null) {
			ViewGroup noadParent = (ViewGroup) intersRootView.getParent();
			if (noadParent != null) {
				noadParent.removeView(intersRootView);
			}
		}

		notifyCloseAd();//关闭广告
		// Clearing the flag makes isLoaded false, so a new request is needed before the next show.
		isRquestSuccess = false;
	}
	
	private void log(String msg) {
		// The prefix is rebuilt from the configured platform id on every call.
		TAG = adPlatConfig.platId + "------GDT Native 2.0 Inters New2 ";
		LogUtil.LogDByDebug(TAG + msg);
	}
}
