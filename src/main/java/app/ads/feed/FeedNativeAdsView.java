/*
 * Builds a native feed ad as an overlay that is attached to the hosting Activity's content view,
 * anchored to the bottom and half the screen tall. addNativeView reads a map of ad views, where
 * "type" and "parent_view" are required, and moves each supplied view into the parent view at
 * offsets computed from the screen width. Template (DATA_VIEW) ads skip the background image and
 * the ad label and get no extra top offset. addCloseButton puts its button into the media
 * container that addNativeView creates, so it has an effect only after addNativeView has handled a
 * "media_view". A close click calls removeFeedNativeView, which detaches the overlay, before
 * notifying the CloseListener.
 */
package app.ads.feed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ads.sdk.util.LogUtil;

import com.weltaria.ad.FeedAdsType;
import com.weltaria.common.UserAppHelper;
import com.weltaria.common.ct.CtUrlHelper;
import com.weltaria.common.utils.CommonUtil;

import java.util.HashMap;

public class FeedNativeAdsView extends RelativeLayout {
    private Context ctx;
    private ViewGroup adParentView;
    private RelativeLayout mediaContainer;

    private final static String TAG = "FeedNativeAdsView: ";

    /**
     * Both sizes are read once, when the view is constructed, and every width and margin below is
     * derived from them, so a screen rotated later keeps the old sizes.
     */
    private final int baseWidth = CommonUtil.getScreenWidth(UserAppHelper.curApp());
    private final int baseHeight = CommonUtil.getScreenHeight(UserAppHelper.curApp()) / 2;
    /**
     * Extra top margin added to each ad view so that content clears a button placed at the top;
     * addNativeView sets it to 66dp when location is non-zero and resets it to 0 for template ads.
     */
    private int baseButton = 0;

    /* 显示位置，默认0：按钮在底部；非0：内容下移，按钮在顶部 */
    private int location = 0;

    private boolean isExpress = false; //是否是模板广告

    public FeedNativeAdsView(Context context) {
        super(context);
        ctx = context;
    }

    /**
     * A non-zero location puts the action button at the top and shifts the other ad views down by
     * baseButton.
     */
    public FeedNativeAdsView(Context context, int location) {
        super(context);
        ctx = context;
        this.location = location;
    }

    /**
     * Ad views may arrive already attached to another parent; Android throws IllegalStateException
     * when addView gets a view that has a parent, so each view is detached first.
     */
    private void removeViewFromParent(View v) {
        if (null != v.getParent()) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
    }

    public void addCloseButton(final CloseListener closeListener) {
        addCloseButton(closeListener, false);
    }

    public void addCloseButton(final CloseListener closeListener, boolean isLeft) {
        // The drawable is looked up by name at runtime; -1 means it was not found, and then no
        // close button is created at all.
        int imgId = CtUrlHelper.getIdByName("drawable", "ic_ad_close");
        if (imgId == -1) {
            return;
        }
        Button closeBtn = new Button(ctx);
        closeBtn.setBackgroundResource(imgId);
        closeBtn.setPadding(0, 0, 0, 0);
        closeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.LogDByFeedDebug(TAG + " closeBtn 关闭广告");
                // The overlay is removed before the listener runs, so the listener sees it already
                // detached.
                removeFeedNativeView();
                if (null != closeListener) {
                    closeListener.onCloseListener();
                }
            }
        });
        int width = CommonUtil.dip2px(ctx, 20);
        int height = CommonUtil.dip2px(ctx, 20);
        // The button is 20dp square, while the 10 margins below are raw pixels and so change size
        // with screen density.
        LayoutParams layoutParams = new LayoutParams(width, height);
        layoutParams.addRule(ALIGN_PARENT_TOP);
        if (isLeft) {
            layoutParams.addRule(ALIGN_PARENT_LEFT);
            layoutParams.leftMargin = 10;
        } else {
            layoutParams.addRule(ALIGN_PARENT_RIGHT);
            layoutParams.rightMargin = 10;
        }

        layoutParams.topMargin = 10;
        closeBtn.setLayoutParams(layoutParams);

        LogUtil.LogDByFeedDebug(TAG + " add closeBtn");

        // mediaContainer is null until addNativeView has handled a "media_view", and in that case
        // the button is created but never shown.
        if (null != mediaContainer) {
            mediaContainer.addView(closeBtn);
        }
    }

    public void addNativeView(HashMap<String, Object> info) {

        LogUtil.LogDByDebug("FeedNativeAdsView addNativeView");

        // Without a "type" entry nothing is attached, and the earlier state of the view stays
        // unchanged.
        if (null == info || !info.containsKey("type")) {
            return;
        }
        LogUtil.LogDByDebug("FeedNativeAdsView addNativeView1");
        // This is set before the type check because the DATA_VIEW branch below must be able to
        // reset it to 0.
        if (location != 0) {
            baseButton = CommonUtil.dip2px(UserAppHelper.curApp(), 66);
        }

        FeedAdsType feedAdsType = (FeedAdsType) info.get("type");
        // A null type leaves isExpress as it was from any earlier call.
        if (feedAdsType != null) {
            if (feedAdsType.equals(FeedAdsType.DATA_VIEW)) {
                baseButton = 0;
                isExpress = true;
                LogUtil.LogDByFeedDebug(TAG + " FeedAdsType: 模板");
            } else {
                isExpress = false;
                LogUtil.LogDByFeedDebug(TAG + " FeedAdsType: 自渲染");
            }
        }

        FrameLayout.LayoutParams fullParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The fixed height replaces WRAP_CONTENT. The cast of ctx to Activity on the next line
        // fails for any other Context, and the overlay is attached before its children, so every
        // later early return leaves it attached and only partly filled.
        fullParams.height = baseHeight;
        fullParams.gravity = Gravity.BOTTOM;

        ((Activity)ctx).addContentView(this, fullParams);

        this.setPadding(0, 0, 0, 0);

        if (!isExpress) {
            ImageView imgView = new ImageView(ctx);
            RelativeLayout.LayoutParams fullImgParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);

            fullImgParams.width = baseWidth - CommonUtil.dip2px(UserAppHelper.curApp(), 10);
            // Example: a screen 1080px wide at density 3 gives 1080 - 30 = 1050px wide and 1050 *
            // 5 / 6 = 875px high.
            fullImgParams.height = (baseWidth - CommonUtil.dip2px(UserAppHelper.curApp(), 10)) * 5 / 6;
            fullImgParams.topMargin = baseButton;
            fullImgParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            int imgId = CtUrlHelper.getIdByName("drawable", "feed_native_background");
            LogUtil.LogDByFeedDebug(TAG + " feed_native_background" + imgId);
            // Returning here skips every ad view, including the required parent view.
            if (imgId == -1) {
                return;
            }
            imgView.setBackgroundResource(imgId);
            this.addView(imgView, fullImgParams);
        }

        // The parent view is required; all of the other ad views are added into it, not into this
        // overlay.
        Object parentObj = info.get("parent_view");
        if (parentObj == null) {
            LogUtil.LogDByFeedDebug(TAG + " addFeedNativeAds parentObj is null");
            return;
        }
        adParentView = (ViewGroup) parentObj;
        removeViewFromParent(adParentView);

        RelativeLayout.LayoutParams adParentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        adParentView.setBackgroundColor(Color.TRANSPARENT);
        // The parent view fills the overlay and is made transparent so the background image behind
        // it shows through.
        this.addView(adParentView, adParentParams);

        // 添加副标题文字
        Object subtitleViewObj = info.get("subtitle_view");
        if (subtitleViewObj != null) {
            TextView subtitleView = (TextView) subtitleViewObj;
            removeViewFromParent(subtitleView);
            subtitleView.setSingleLine();
            subtitleView.setEllipsize(TextUtils.TruncateAt.END);
            subtitleView.setMaxLines(1);
            subtitleView.setTextSize(16);
            subtitleView.setTextColor(Color.BLACK);

            FrameLayout.LayoutParams subtitleViewParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // The subtitle is 4/5 of the screen width, and its top margin includes baseButton so
            // it moves down together with the rest of the content.
            subtitleViewParams.width = baseWidth * 4 / 5;
            subtitleViewParams.leftMargin = CommonUtil.dip2px(UserAppHelper.curApp(), 10);
            subtitleViewParams.topMargin = CommonUtil.dip2px(UserAppHelper.curApp(), 10) + baseButton;
            adParentView.addView(subtitleView, subtitleViewParams);
        }

        // 添加媒体view
        View mediaView = null;
        Object mediaViewObj = info.get("media_view");
        if (mediaViewObj != null) {
            // This is the only place mediaContainer is created, and addCloseButton and the ad
            // label both depend on it; its 13 padding is in raw pixels.
            mediaContainer = new RelativeLayout(ctx);
            mediaContainer.setPadding(13, 13, 13, 13);

            int bgImgId = CtUrlHelper.getIdByName("drawable", "feed_native_lite");
            if (bgImgId == -1) {
                return;
            }
            mediaContainer.setBackgroundResource(bgImgId);
            FrameLayout.LayoutParams imgParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Template media keeps its own height. For self-rendered media, at 1080px and density
            // 3 the width is 1080 - 132 = 948px and the height is (1080 - 144) * 2 / 3 + 6 =
            // 630px.
            if (isExpress) {
                imgParams.width = baseWidth - CommonUtil.dip2px(UserAppHelper.curApp(), 16);
            } else {
                imgParams.width = baseWidth - CommonUtil.dip2px(UserAppHelper.curApp(), 44);
                imgParams.height = (baseWidth - CommonUtil.dip2px(UserAppHelper.curApp(), 48)) * 2 / 3
                        + CommonUtil.dip2px(UserAppHelper.curApp(), 2);
            }
            imgParams.gravity = Gravity.CENTER_HORIZONTAL;
            imgParams.topMargin = CommonUtil.dip2px(UserAppHelper.curApp(), 36) + baseButton;
            adParentView.addView(mediaContainer, imgParams);

            mediaView = (View) mediaViewObj;
            removeViewFromParent(mediaView);
            RelativeLayout.LayoutParams mediaViewParams;
            // Template media keeps its natural size inside the container, while self-rendered
            // media is stretched to fill the container.
            if (isExpress) {
                mediaViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
            } else {
                mediaViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
            }
            mediaContainer.addView(mediaView, mediaViewParams);
        }

        // 添加图标ICON
        Object iconViewObj = info.get("icon_view");
        if (iconViewObj != null) {
            View iconView = (View) iconViewObj;
            removeViewFromParent(iconView);
            FrameLayout.LayoutParams iconViewParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            iconViewParams.width = CommonUtil.dip2px(UserAppHelper.curApp(), 30);
            iconViewParams.height = CommonUtil.dip2px(UserAppHelper.curApp(), 30);

            int paddingTop = baseWidth - CommonUtil.dip2px(UserAppHelper.curApp(), 50);
            // The top margin is placed just below the media area. At 1080px and density 3: (1080 -
            // 150) * 2 / 3 = 620, plus 138 gives 758px, plus baseButton.
            paddingTop = paddingTop * 2 / 3;
            iconViewParams.topMargin = paddingTop + CommonUtil.dip2px(UserAppHelper.curApp(), 46)
                    + baseButton;

            iconViewParams.leftMargin = CommonUtil.dip2px(UserAppHelper.curApp(), 10);
            adParentView.addView(iconView, iconViewParams);
        }

        // 添加title标题
        Object titleViewObj = info.get("title_view");
        if (titleViewObj != null) {
            TextView titleView = (TextView) titleViewObj;
            removeViewFromParent(titleView);
            titleView.setSingleLine();
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            titleView.setMaxLines(1);
            titleView.setTextColor(Color.BLACK);
            titleView.setTextSize(14);

            FrameLayout.LayoutParams titleViewParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // The title starts at 46dp, right of the icon, which spans 10dp to 40dp. Its top uses
            // the same formula with 50dp, so at density 3 it sits 12px lower than the icon (770
            // against 758).
            titleViewParams.width = baseWidth * 3 / 5;
            titleViewParams.leftMargin = CommonUtil.dip2px(UserAppHelper.curApp(), 46);
            int paddingTop = baseWidth - CommonUtil.dip2px(UserAppHelper.curApp(), 50);
            paddingTop = paddingTop * 2 / 3;
            titleViewParams.topMargin = paddingTop + CommonUtil.dip2px(UserAppHelper.curApp(), 50)
                    + baseButton;
            adParentView.addView(titleView, titleViewParams);
        }

        // Template ads get no ad label.
        if (!isExpress) {
            // 添加广告标识
            View logoView = null;
            Object logoViewObj = info.get("logo_view");
            // The supplied logo goes in the bottom-right of the media container. Otherwise a
            // default translucent "广告" label is built, and it is added only if a container exists.
            if (logoViewObj != null && mediaContainer != null) {
                logoView = (View) logoViewObj;
                removeViewFromParent(logoView);
                RelativeLayout.LayoutParams logoViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                logoViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                logoViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                logoViewParams.bottomMargin = 6;
                logoViewParams.rightMargin = 10;
                mediaContainer.addView(logoView, logoViewParams);
            } else {
                TextView logoTV = new TextView(ctx);
                logoView = logoTV;
                logoTV.setBackgroundColor(Color.argb(180, 30, 30, 30));
                logoTV.setTextColor(Color.WHITE);
                logoTV.setTextSize(12);
                logoTV.setText("广告");
                RelativeLayout.LayoutParams logoViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                logoViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                logoViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                logoViewParams.bottomMargin = 6;
                logoViewParams.rightMargin = 10;
                // 没有媒体view时没有容器可放标识
                if (mediaContainer != null) {
                    mediaContainer.addView(logoView, logoViewParams);
                }

            }
        }

        // The call-to-action view; its text comes from "click_button_txt" only if it is a Button.
        Object actViewObj = info.get("active_view");
        if (actViewObj != null) {
            View activeView = (View) actViewObj;
            removeViewFromParent(activeView);
            // The text applies only when activeView is a Button; other views keep their own
            // content.
            Object actionTxtObj = info.get("click_button_txt");
            if (actionTxtObj != null) {
                String actionTxt = (String) actionTxtObj;
                LogUtil.LogDByFeedDebug(TAG + " actionTxt：" + actionTxt);
                if (activeView instanceof Button) {
                    ((Button) activeView).setText(actionTxt);
                }
            }

            activeView.setPadding(0, 0, 0, 0);
            int imgId = CtUrlHelper.getIdByName("drawable", "feed_native_open");
            if (imgId == -1) {
                // A missing drawable ends the method before the view is added, although its text
                // and padding have already been changed.
                return;
            }
            activeView.setBackgroundResource(imgId);
            if (activeView instanceof Button) {
                Paint paint = ((Button) activeView).getPaint();
                paint.setFakeBoldText(true);
                ((Button) activeView).setTextColor(Color.WHITE);
                ((Button) activeView).setTextSize(20);
            }
            FrameLayout.LayoutParams acceptButtonParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            acceptButtonParams.width = CommonUtil.dip2px(UserAppHelper.curApp(), 160);
            acceptButtonParams.height = CommonUtil.dip2px(UserAppHelper.curApp(), 64);
            // With a non-zero location the 64dp button sits at the top centre inside the 66dp band
            // reserved by baseButton; otherwise it sits at the bottom centre, 8dp above the edge.
            if (location != 0) {
                acceptButtonParams.gravity = Gravity.CENTER | Gravity.TOP;
                acceptButtonParams.topMargin = 0;
            } else {
                acceptButtonParams.gravity = Gravity.CENTER | Gravity.BOTTOM;
                acceptButtonParams.bottomMargin = CommonUtil.dip2px(UserAppHelper.curApp(), 8);
            }
            adParentView.addView(activeView, acceptButtonParams);

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // BACK is consumed so it goes no further; all other keys return false and are left to
        // normal handling.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Children are removed first, so the ad views are freed from this overlay even if it has no
     * parent.
     */
    public void removeFeedNativeView() {
        this.removeAllViews();
        if (this.getParent() != null) {
            ((ViewGroup) this.getParent()).removeView(this);
        }
    }

    /**
     * The argument is a View visibility constant such as View.VISIBLE or View.GONE.
     */
    public void setFeedNativeAdsVisible(int visible) {
        this.setVisibility(visible);
    }

    /**
     * Called when the close button is clicked, after the overlay has already been removed.
     */
    public interface CloseListener {
        void onCloseListener();
    }

}
