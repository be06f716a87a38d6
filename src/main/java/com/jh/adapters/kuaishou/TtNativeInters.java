/*
 * Shows one feed ad from the ad SDK as a custom full-screen interstitial built from code.
 * startRequestAd parses the app id and placement id from the config and runs loadAd on the UI
 * thread. The feed listener then either keeps the ad's video view or downloads its first image
 * through Volley, and only after that sets isRquestSuccess and reports success. startShowAd builds
 * the overlay with initIntersView from the cached ad, video view or bitmap, adds it to the
 * activity and reveals the close button after a configured delay. closeAd and onFinishClearCache
 * tear the overlay down and drop the cached ad, view, request and queue.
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

import ad.core.config.AdBase;
import ad.core.config.AdConfig2;
import ad.core.listener.AdCallback;
import ads.sdk.util.LogUtil;

import java.util.List;
import java.util.Random;

public class TtNativeInters extends BaseAdapter {

	public static final int ADPLAT_ID = 767;// 平台id
	/**
	 * log() rebuilds this prefix from adPlatConfig.platId on every call, so this initial ADPLAT_ID
	 * value is replaced after the first log.
	 */
	private static String TAG = ADPLAT_ID+"------TTAd Native Inters New2 ";
	/**
	 * Becomes true only once displayable media (a video view or a decoded bitmap) is ready;
	 * isLoaded returns it and startShowAd attaches the overlay only when it is true.
	 */
	private boolean isRquestSuccess = false;//是否请求成功了
	private TTFeedAd mTTFeedAd;//信息流广告对象
	private RelativeLayout intersRootView = null;//最外层的父布局
	/**
	 * A non-null value makes initIntersView use the 16:9 video layout instead of the bitmap.
	 */
	private View videoView = null;//视频广告里面的内容
	private Bitmap mImgBitmap;//图片广告里面的图片
	/**
	 * Assigned in loadAd, which startRequestAd runs on the UI thread, so the Handler binds to the
	 * main looper; startShowAd posts the close-button reveal through it.
	 */
	private Handler mHander;//延迟显示关闭按钮的消息事件
	private VolleySingleton singleton;
	private FrameLayout action;//底部安装按钮的布局
	private ImageView closeImg;//关闭按钮

	public TtNativeInters(Context context, AdConfig2 adPlatConfig2,
							AdBase adsListener, AdCallback adLoadListener) {
		super(context, adPlatConfig2, adsListener, adLoadListener);
	}
	
	/**
	 * 加载广告
	 * @param appId
	 * @param pid
	 */
	private void loadAd(String appId, String pid) {
		// A new Handler and queue are fetched on every load because onFinishClearCache sets
		// singleton to null.
		mHander = new Handler();
		singleton =  VolleySingleton.getInstance(UserAppHelper.curApp());
		TTAdNative mTTAdNative = AdManagerHolder.getInstance().createAdNative(ctx, appId);
		log("adNative : "+mTTAdNative);
		int doublePop = this.adPlatConfig.doublePop;
		log(" 二次弹窗："+doublePop);
		mTTAdNative.loadFeedAd(getAdSlot(pid, doublePop), feedAdListener);
	}
	
	TTAdNative.FeedAdListener feedAdListener = new TTAdNative.FeedAdListener() {
		@Override
		public void onError(int code, String message) {
			// A result that arrives after isTimeOut is set, or while the activity is finishing, is
			// dropped and reports nothing.
			if(isTimeOut || ctx == null || ((Activity) ctx).isFinishing()){
				return ;
			} 
			String failMsg = "paramInt : "+code+" paramString : "+message ;
			log(" 请求失败 msg : "+failMsg);
			notifyRequestAdFail(failMsg);
		}

		@Override
		public void onFeedAdLoad(List<TTFeedAd> ads) {
			if(isTimeOut || ctx == null || ((Activity) ctx).isFinishing()){
				return ;
			} 
			log(" 请求成功  ");
			// An empty or null list fails the request.
			if (ads == null || ads.size() < 1 || ads.get(0) == null) {
				notifyRequestAdFail("无广告");
				return;
			}
			//获取广告的数据
			mTTFeedAd = ads.get(0);
			//标题
			String title = mTTFeedAd.getTitle();
			//描述
			String deString = mTTFeedAd.getDescription();
			//来源
			String reString = mTTFeedAd.getSource();
			//广告的素材类型，5和15为视频
			int mode = mTTFeedAd.getImageMode();
			// A video ad succeeds at once with no image download. A video mode whose getAdView
			// returns null falls through and is handled like an image ad.
			if(mode == 5 || mode == 15) {
				//视频素材，这里需要显示和加载视频的布局
				videoView = mTTFeedAd.getAdView();
				if(videoView != null){
					isRquestSuccess = true;
					log(" 请求视频素材成功");
					notifyRequestAdSuccess();
					return ;
				}
			}
			// With no first image there is nothing to show, so the request fails.
			if(mTTFeedAd.getImageList() == null || mTTFeedAd.getImageList().size() < 1|| mTTFeedAd.getImageList().get(0) == null){
				notifyRequestAdFail(" 图片为空");
				return;
			}
			//背景图
			String imageUri = mTTFeedAd.getImageList().get(0).getImageUrl();
			log(" title : "+title);
			log(" deString : "+deString);
			log(" reString : "+reString);
			log(" imageUri : "+imageUri);
			log(" mode : "+mode);

			// An empty image URL starts no download, and this callback then reports neither
			// success nor failure.
			if(!TextUtils.isEmpty(imageUri)) {
				// In Volley, a max width and height of 0 decode the image at full size, and
				// RGB_565 stores two bytes per pixel.
				imageRequest = new ImageRequest(imageUri,
						new Response.Listener<Bitmap>() {
							@Override
							public void onResponse(Bitmap bitmap) {
								// Drops the image once the ad was cleared by onFinishClearCache or
								// the activity is finishing.
								if(mTTFeedAd == null || ctx == null || ((Activity) ctx).isFinishing()) {
									return;
								}
								log(" onResponse bitmap : "+bitmap);
								if (bitmap == null) {
									notifyRequestAdFail("请求图片错误");
								} else {
									isRquestSuccess = true;
									notifyRequestAdSuccess();
									mImgBitmap = bitmap;
								}
							}
						}, 0, 0, ImageView.ScaleType.FIT_XY,
						Bitmap.Config.RGB_565, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError volleyError) {
								notifyRequestAdFail("请求图片失败");
							}
						});
				// After onFinishClearCache sets singleton to null, the download is not queued.
				if(singleton != null){
					singleton.addToRequestQueue(imageRequest);
				}
			}
		}
	};
	/**
	 * Held so that onFinishClearCache can cancel a download that is still in flight.
	 */
	ImageRequest imageRequest;

	/**
	 * 设置请求广告需要的参数
	 * @param codeId
	 * @param doublePop
	 */
	private AdSlot getAdSlot(String codeId,int doublePop) {
		int screenWidthPx = BaseActivityHelper.getScreenWidth(ctx);
		int screenHeightPx = BaseActivityHelper.getScreenHeight(ctx);
		// Asks for exactly one ad, with deep links allowed and a 1080x1920 accepted image size;
		// codeId is the pid taken from the config.
		return new AdSlot.Builder().setCodeId(codeId)
				.setSupportDeepLink(true).setImageAcceptedSize(1080, 1920)
				.setAdCount(1)
				.build();
	}
	
	private void log(String str){
		TAG = adPlatConfig.platId+"------TTAd Native Inters New2 ";
		LogUtil.LogDByDebug(TAG+str);
	}

	@Override
	public boolean isLoaded()  {
		return isRquestSuccess;
	}

	@Override
	public void onFinishClearCache()  {
		log(" onFinishClearCache");
		// Cleared first, so isLoaded reports false at once, even before the posted view removal
		// runs.
		isRquestSuccess = false;
		if(imageRequest != null){
			// Cancelling in Volley stops delivery of the response, so a late bitmap cannot set
			// isRquestSuccess again.
			imageRequest.cancel();
			imageRequest = null;
		}
		((Activity) ctx).runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				if (intersRootView != null) {
					intersRootView.removeAllViews();
					ViewGroup vp = (ViewGroup) intersRootView.getParent();
					if(vp!=null){
						vp.removeView(intersRootView);
					}
					intersRootView = null;
				}
			}

		});
		if (mTTFeedAd != null) {
			mTTFeedAd = null;
		}
		if (videoView != null) {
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
		log("广告开始");
		isRquestSuccess = false;
		// adIdVals is split on commas. For example, "5001,9002" gives appid "5001" and pid "9002".
		// "5001," splits to one element, because Java drops trailing empty strings, and returns
		// false. ",9002" yields an empty appid and is rejected below.
		String adIdVals = this.adPlatConfig.adIdVals;
		String[] ids = adIdVals.split(",");
		log("ids.length : "+ids.length);
		if(ids.length<2){
			return false;
		}
		final String appid = ids[0];
		final String pid = ids[1];
		log("appid : "+appid);
		log("pid : "+pid);
		// The ctx casts assume the adapter was built with an Activity context.
		if(TextUtils.isEmpty(appid)|| TextUtils.isEmpty(pid)||ctx == null || ((Activity) ctx).isFinishing()){
			return false;
		}

		((Activity) ctx).runOnUiThread(new Runnable() {

			@Override
			public void run() {
				loadAd(appid,pid);
			}
		});
		
		// True means the load was started, not that an ad is loaded; the result arrives later
		// through the feed listener.
		return true;
	}
	@Override
	public void startShowAd() {
		// 1.初始化 intersRootView
		initIntersView();
		// 2.添加 intersRootView 到最顶层的Activity上
		final Activity mActivity = (Activity) ctx;
		if (mActivity == null || mActivity.isFinishing()) {
			return;
		}
		if(intersRootView == null){
			return ;
		}
		mActivity.runOnUiThread(new Runnable() {// 必须注意，加载广告的时候，需要在最顶层的上显示广告

					@Override
					public void run() {
						log(" startShowAd isRquestSuccess : "+isRquestSuccess);
						if (isRquestSuccess) {
							RelativeLayout.LayoutParams layoutParamsFull = new RelativeLayout.LayoutParams(
									RelativeLayout.LayoutParams.MATCH_PARENT,
									RelativeLayout.LayoutParams.MATCH_PARENT);
							// A view that already has a parent cannot be added again (Android
							// throws IllegalStateException), so it is detached first.
							ViewGroup parent = (ViewGroup)intersRootView.getParent();
							if(parent!=null) {
								parent.removeView(intersRootView);
							}
							mActivity.addContentView(intersRootView, layoutParamsFull);
							notifyShowAd();
							// The delay is read in seconds from online config and defaults to 0.
							// For example, 3 posts the reveal after 3000 ms, and 0 reveals the
							// button on the next loop pass.
							int closeBtnTime = TypeUtil.ObjectToIntDef(BaseActivityHelper.getOnlineConfigParams("inters_closebtn_delaytime_two"), 0);
							mHander.postDelayed(new Runnable() {//延迟显示关闭按钮的消息事件
								@Override
								public void run() {
									closeImg.setVisibility(View.VISIBLE);
								}
							},closeBtnTime*1000);
							// Both animators take the button 1.0→0.5→1.0 over 2000 ms and repeat
							// 200 times, so a pulse runs 201 times, about 402 s in all.
							int isLaunchActionBtnAnimator = TypeUtil.ObjectToIntDef(BaseActivityHelper.getOnlineConfigParams("inters_actionbtn_animator_two"), 0);
							//是否开启安装按钮缩放动画
							if(isLaunchActionBtnAnimator != 0){
								ObjectAnimator mScaleYAnimator = ObjectAnimator.ofFloat(action, "scaleY", 1.0f, 0.5f, 1.0f);
								ObjectAnimator mScaleXAnimator = ObjectAnimator.ofFloat(action, "scaleX", 1.0f, 0.5f, 1.0f);
								mScaleYAnimator.setDuration(2000);
								mScaleYAnimator.setRepeatCount(200);
								mScaleYAnimator.setRepeatMode(ObjectAnimator.REVERSE);
								mScaleYAnimator.start();
								mScaleXAnimator.setDuration(2000);
								mScaleXAnimator.setRepeatCount(200);
								mScaleXAnimator.setRepeatMode(ObjectAnimator.REVERSE);
								mScaleXAnimator.start();
							}
						}
					}
				});
	}

	/**
	 * 初始化原生插屏
	 */
	private void initIntersView() {
		log(" initIntersView ");
		if(mTTFeedAd == null || ctx == null || ((Activity) ctx).isFinishing()){
			return ;
		}
		// Kept as a float so the scale math stays fractional until each size is cast to int.
		float screenWidth = BaseActivityHelper.getScreenWidth(ctx);
		intersRootView = new RelativeLayout(ctx);
		// The dark backdrop covers the screen, and the touch listener returns true to consume
		// touches so nothing behind the overlay receives them.
		intersRootView.setBackgroundColor(Color.argb(180, 30, 30, 30));
		intersRootView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;//拦截事件
			}
		});
		//——————————————————————————————————————————————————————————————————————————————————————————
		//最底层的布局
		Drawable containerDrawable = ctx.getResources().getDrawable(CtUrlHelper.getIdByName("drawable", "native_new2_container"));
		int designW = 1080;
		// The designW terms cancel, so the container spans the full screen width and keeps the
		// drawable's aspect ratio. For example, a 720 px screen and a 1080x1500 drawable give a
		// ratio of 0.667 and a size of 720x1000.
		float scaleRatio = screenWidth * designW / designW / containerDrawable.getIntrinsicWidth() ;//计算缩放比例
		LayoutSize containerSize = new LayoutSize();
		containerSize.width = (int) (scaleRatio * containerDrawable.getIntrinsicWidth());
		containerSize.height = (int) (scaleRatio * containerDrawable.getIntrinsicHeight());
		RelativeLayout.LayoutParams containerLayoutParams = new RelativeLayout.LayoutParams(containerSize.width,containerSize.height);
		containerLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);//居中
		int containerMtop = 0;
		int containerMleft = 0;
		int containerMright = 0;
		// Margins and sizes are given in design pixels for a 1080-wide screen and scaled by
		// screenWidth/1080. For example, 100 becomes 66 px on a 720 px screen, which lifts the
		// centered container.
		int containerMbottom = (int) (screenWidth * 100 / designW);
		containerLayoutParams.setMargins(containerMleft, containerMtop, containerMright, containerMbottom);
		FrameLayout containerFra = new FrameLayout(ctx);
		containerFra.setBackground(containerDrawable);
		intersRootView.addView(containerFra,containerLayoutParams);
		//——————————————————————————————————————————————————————————————————————————————————————————
		//容器的上半部分的内容布局
		Drawable topDrawable = ctx.getResources().getDrawable(CtUrlHelper.getIdByName("drawable", "native_new2_top"));
		designW = 1080;
		// The top banner is 800 of 1080 design pixels wide; for example, it is 533 px on a 720 px
		// screen.
		scaleRatio = screenWidth * 800 / designW / topDrawable.getIntrinsicWidth() ;//计算缩放比例
		LayoutSize topSize = new LayoutSize();
		topSize.width = (int) (scaleRatio * topDrawable.getIntrinsicWidth());
		topSize.height = (int) (scaleRatio * topDrawable.getIntrinsicHeight());
		FrameLayout.LayoutParams topLayoutParams = new FrameLayout.LayoutParams(topSize.width,topSize.height);
		topLayoutParams.gravity = Gravity.CENTER_HORIZONTAL|Gravity.TOP;
		int topMtop = (int) (screenWidth * 6 / designW);
		int topMleft = 0;
		int topMright = 0;
		int topMbottom = 0;
		topLayoutParams.setMargins(topMleft, topMtop, topMright, topMbottom);
		FrameLayout topFra = new FrameLayout(ctx);
		topFra.setBackground(topDrawable);
		containerFra.addView(topFra,topLayoutParams);
		//——————————————————————————————————————————————————————————————————————————————————————————
		//顶部的标题
		String title = "游戏使人快乐";
		LogUtil.LogDByDebug(TAG+" request success mNativeData.getTitle() : "+mTTFeedAd.getTitle());
		// A title longer than 6 characters is cut to its first 5, so "ABCDEFGH" becomes "ABCDE",
		// while a title of exactly 6 characters stays whole. A null title keeps the default text.
		if(mTTFeedAd.getTitle() != null){
			title = mTTFeedAd.getTitle();
			if(title.length() > 6){
				title = title.substring(0, 5);
			}
		}
		TextView titleText = new TextView(ctx);
		titleText.setSingleLine();
		titleText.setEllipsize(TextUtils.TruncateAt.END);
		titleText.setText(title);
		titleText.setTextSize(32);
		titleText.setTextColor(Color.rgb(62,0,2));
		FrameLayout.LayoutParams titleLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		titleLayoutParams.gravity = Gravity.CENTER;
		int titleMtop = (int) (screenWidth*24/designW);
		int titleMleft = 0;
		int titleMright = 0;
		int titleMbottom = 0;
		titleLayoutParams.setMargins(titleMleft, titleMtop, titleMright, titleMbottom);
		topFra.addView(titleText,titleLayoutParams);
		//——————————————————————————————————————————————————————————————————————————————————————————
		//图片底图
		Drawable adbackDrawable = ctx.getResources().getDrawable(CtUrlHelper.getIdByName("drawable", "native_new2_adback"));
		LayoutSize adbackSize = new LayoutSize();
		float width = adbackDrawable.getIntrinsicWidth();
		// The image backing is 654/1080 of the screen width; the install button reuses targetWidth
		// so both have the same width.
		float targetWidth = screenWidth * 654 / 1080;
		scaleRatio = targetWidth / width;
		adbackSize.width = (int) (scaleRatio * adbackDrawable.getIntrinsicWidth());
		adbackSize.height = (int) (scaleRatio * adbackDrawable.getIntrinsicHeight());
		FrameLayout.LayoutParams adbackLayoutParams = new FrameLayout.LayoutParams(adbackSize.width,adbackSize.height);
		adbackLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		int adbackMtop = (int) (screenWidth * 445 / designW);
		int adbackMleft = 0;
		int adbackMright = 0;
		int adbackMbottom = 0;
		adbackLayoutParams.setMargins(adbackMleft, adbackMtop, adbackMright, adbackMbottom);
		FrameLayout adbackFra = new FrameLayout(ctx);
		adbackFra.setBackground(adbackDrawable);
		containerFra.addView(adbackFra,adbackLayoutParams);
		//——————————————————————————————————————————————————————————————————————————————————————————
		//添加图片或者视频是固定的
		LayoutSize centerSize = new LayoutSize();
		FrameLayout.LayoutParams centerLayoutParams = null;
		View centerView = null;
		// The video box is 638/1080 of the screen width at 16:9. For example, on a 720 px screen
		// it is 425 wide and 425*9/16 = 239 high, using integer division.
		if(videoView != null){
			//这里是视频广告素材，宽度638，比例16:9
			int videoLabelW = (int) (screenWidth * 638 / 1080);
			centerSize.width = videoLabelW;
			centerSize.height = videoLabelW * 9 / 16;
			log("视频控件宽高 :"+centerSize.width+"   "+centerSize.height);
			centerLayoutParams = new FrameLayout.LayoutParams(centerSize.width,centerSize.height);
			centerLayoutParams.gravity = Gravity.CENTER;
			centerView = videoView;
		}else{
			//这里是图片广告素材，限制在638*460之内
			float imageW = mImgBitmap.getWidth();
			float imageH = mImgBitmap.getHeight();
			float Wscale = (screenWidth * 638 / 1080)/imageW ;
			float Hscale = (screenWidth * 460 / 1080)/imageH ;
			float finalScale = Wscale;
			if(Wscale<Hscale){
				finalScale = Wscale;
			}else{
				finalScale = Hscale;
			}
			centerSize.width = (int) (finalScale * imageW);
			centerSize.height = (int) (finalScale * imageH);
			centerLayoutParams = new FrameLayout.LayoutParams(centerSize.width,centerSize.height);
			centerLayoutParams.gravity = Gravity.CENTER;
			ImageView imageView = new ImageView(ctx);
			imageView.setImageBitmap(mImgBitmap);
			centerView = imageView;
		}
		adbackFra.addView(centerView, centerLayoutParams);
		//——————————————————————————————————————————————————————————————————————————————————————————
		//广告标志
		TextView adLab = new TextView(ctx);
		adLab.setBackgroundColor(Color.argb(180, 30, 30, 30));
		adLab.setTextColor(Color.rgb(180,180,180));
		adLab.setTextSize(9);
		adLab.setText("广告");
		FrameLayout.LayoutParams adLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		adLayoutParams.gravity = Gravity.BOTTOM|Gravity.LEFT;
		int adMtop = 0;
		int adMleft = (int) (screenWidth*16/designW);
		int adMright = 0;
		int adMbottom = (int) (screenWidth*16/designW);
		adLayoutParams.setMargins(adMleft, adMtop, adMright, adMbottom);
		adbackFra.addView(adLab,adLayoutParams);
		//——————————————————————————————————————————————————————————————————————————————————————————
		//广告标志
		Drawable logoDrawable = ctx.getResources().getDrawable(CtUrlHelper.getIdByName("drawable", "tt_ad_logo_small"));
		LayoutSize logoSize = new LayoutSize();
		// The logo is scaled to 40 design pixels wide and keeps its aspect ratio.
		float logoRatio = screenWidth * 40/ designW / logoDrawable.getIntrinsicWidth() ;//计算缩放比例
		logoSize.width = (int) (logoRatio * logoDrawable.getIntrinsicWidth());
		logoSize.height = (int) (logoRatio* logoDrawable.getIntrinsicHeight());
		ImageView logoImg = new ImageView(ctx);
		logoImg.setImageDrawable(logoDrawable);
		logoImg.setScaleType(ImageView.ScaleType.FIT_XY);
		FrameLayout.LayoutParams logoLayoutParams = new FrameLayout.LayoutParams(logoSize.width, logoSize.height);
		logoLayoutParams.gravity = Gravity.BOTTOM|Gravity.RIGHT;
		int logoMtop = 0;
		int logoMleft = 0;
		int logoMright = (int) (screenWidth*16/designW);
		int logoMbottom = (int) (screenWidth*16/designW);
		logoLayoutParams.setMargins(logoMleft, logoMtop, logoMright, logoMbottom);
		adbackFra.addView(logoImg,logoLayoutParams);
		//——————————————————————————————————————————————————————————————————————————————————————————
		//描述
		LogUtil.LogDByDebug(TAG+" request success mNativeData.getDesc() : "+mTTFeedAd.getDescription());
		TextView descview = new TextView(ctx);
		descview.setText(mTTFeedAd!=null?mTTFeedAd.getDescription():"");
		descview.setTextSize(14);
		descview.setTextColor(Color.rgb(250,227,175));
		descview.setEllipsize(TextUtils.TruncateAt.END);
		// The width is the backing width minus 30 design pixels, and the top margin of 970 places
		// the text below the image inside the container.
		FrameLayout.LayoutParams descLayoutParams = new FrameLayout.LayoutParams( adbackSize.width - (int)(screenWidth * 30 / designW), FrameLayout.LayoutParams.WRAP_CONTENT);
		descLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		int descMtop = (int) (screenWidth*970/designW);
		int descMleft = 0;
		int descMright = 0;
		int descMbottom = 0;
		descLayoutParams.setMargins(descMleft, descMtop, descMright, descMbottom);
		containerFra.addView(descview,descLayoutParams);
		//——————————————————————————————————————————————————————————————————————————————————————————
		//底部安装按钮
		Drawable bottomDrawable = ctx.getResources().getDrawable(CtUrlHelper.getIdByName("drawable", "native_new2_bottom"));
		LayoutSize bottomSize = new LayoutSize();
		scaleRatio = targetWidth / bottomDrawable.getIntrinsicWidth() ;//计算缩放比例
		bottomSize.width = (int) (scaleRatio * bottomDrawable.getIntrinsicWidth());
		bottomSize.height = (int) (scaleRatio * bottomDrawable.getIntrinsicHeight());
		FrameLayout.LayoutParams bottomLayoutParams = new FrameLayout.LayoutParams(bottomSize.width,bottomSize.height);
		bottomLayoutParams.gravity = Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM;
		int bottomMtop = 0;
		int bottomMleft = 0;
		int bottomMright = 0;
		int bottomMbottom = (int) (screenWidth * 176 / designW);
		bottomLayoutParams.setMargins(bottomMleft, bottomMtop, bottomMright, bottomMbottom);
		action = new FrameLayout(ctx);
		// Being non-clickable, the button does not consume taps, so they reach containerFra, the
		// view passed as the click view when the ad is registered.
		action.setClickable(false);
		action.setBackground(bottomDrawable);
		containerFra.addView(action,bottomLayoutParams);
		//——————————————————————————————————————————————————————————————————————————————————————————
		//底部按钮里面的标题
		String btnTitle = "点击安装";
		LogUtil.LogDByDebug(TAG+" request success mNativeData.getTitle() : "+mTTFeedAd.getButtonText());
		if(mTTFeedAd.getButtonText() != null){
			btnTitle = mTTFeedAd.getButtonText();
			// Button text longer than 4 characters is cut to its first 4; a null value keeps the
			// default text.
			if(btnTitle.length() > 4){
				btnTitle = btnTitle.substring(0, 4);
			}
		}
		TextView btntitleText = new TextView(ctx);
		btntitleText.setSingleLine();
		btntitleText.setEllipsize(TextUtils.TruncateAt.END);
		btntitleText.setText(btnTitle);
		btntitleText.setTextSize(32);
		btntitleText.setTextColor(Color.rgb(145,11,0));
		FrameLayout.LayoutParams btntitleLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		btntitleLayoutParams.gravity = Gravity.CENTER;
		int btntitleMtop = 0;
		int btntitleMleft = 0;
		int btntitleMright = 0;
		int btntitleMbottom = (int )(screenWidth*10/designW);
		btntitleLayoutParams.setMargins(btntitleMleft, btntitleMtop, btntitleMright, btntitleMbottom);
		action.addView(btntitleText,btntitleLayoutParams);
		//——————————————————————————————————————————————————————————————————————————————————————————
		//关闭按钮
		Drawable closeDrawable = ctx.getResources().getDrawable(CtUrlHelper.getIdByName("drawable", "native_new2_close"));
		LayoutSize closeSize = new LayoutSize();
		float closeWidth = screenWidth * 38 / designW;
		scaleRatio = closeWidth / closeDrawable.getIntrinsicWidth() ;//计算缩放比例
		closeSize.width = (int) (scaleRatio * closeDrawable.getIntrinsicWidth());
		closeSize.height = (int) (scaleRatio * closeDrawable.getIntrinsicHeight());
		FrameLayout.LayoutParams closeLayoutParams = new FrameLayout.LayoutParams(closeSize.width,closeSize.height);
		// When the config value is 0 or missing, the close button sits at the top-left, 58 across
		// and 405 down. Any other value picks top-right or top-left with even odds, since
		// nextInt(2) returns 0 or 1.
		int value = TypeUtil.ObjectToIntDef(BaseActivityHelper.getOnlineConfigParams("inters_closebtn_location_two"),0);
		if(value != 0){
			int d = new Random().nextInt(2);
			log(" initView  d : "+d);
			if(d != 0){
				closeLayoutParams.gravity = Gravity.RIGHT;
				int closeMtop = (int) (screenWidth * 405 / designW);
				int closeMleft = 0;
				int closeMright = (int) (screenWidth * 58 / designW);
				int closeMbottom = 0;
				closeLayoutParams.setMargins(closeMleft, closeMtop, closeMright, closeMbottom);
			}else{
				int closeMtop = (int) (screenWidth * 405 / designW);
				int closeMleft = (int) (screenWidth * 58 / designW);
				int closeMright = 0;
				int closeMbottom = 0;
				closeLayoutParams.setMargins(closeMleft, closeMtop, closeMright, closeMbottom);
			}
		}else{
			int closeMtop = (int) (screenWidth * 405 / designW);
			int closeMleft = (int) (screenWidth * 58 / designW);
			int closeMright = 0;
			int closeMbottom = 0;
			closeLayoutParams.setMargins(closeMleft, closeMtop, closeMright, closeMbottom);
		}
		// Created hidden (GONE below) and shown by the delayed task in startShowAd; a tap closes
		// the ad.
		closeImg = new ImageView(ctx);
		closeImg.setImageDrawable(closeDrawable);
		closeImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeAd();
			}
		});
		containerFra.addView(closeImg,closeLayoutParams);
		closeImg.setVisibility(View.GONE);
		//——————————————————————————————————————————————————————————————————————————————————————————
		if (mTTFeedAd != null) {
			// intersRootView is registered as the container and containerFra as the clickable
			// view. Both click callbacks report a click, and onAdShow only logs.
			mTTFeedAd.registerViewForInteraction(intersRootView, containerFra, new TTNativeAd.AdInteractionListener() {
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
	/**
	 * 关闭原生插屏
	 */
	private void closeAd() {
		// closeAd runs from the close button's click on the UI thread, so the overlay is removed
		// at once. The removal that onFinishClearCache posts then detaches nothing further.
		if (intersRootView != null) {
			ViewGroup vp = (ViewGroup) intersRootView.getParent();
			vp.removeView(intersRootView);
		}
		onFinishClearCache();
		notifyCloseAd();
		// Reset again after the close is reported, so isLoaded stays false following
		// notifyCloseAd.
		isRquestSuccess = false;
	}
	
	/**
	 * Holds the computed pixel width and height of one overlay piece.
	 */
	class LayoutSize {
		public int width;
		public int height;
	}
}
