package com.jh.adapters.kuaishou;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsNativeAd;

import ads.sdk.listener.NativeAdEventListener;

import java.util.HashMap;
import java.util.List;

/**
 * One self-rendered native ad (a KS native ad) handed to the app, which draws it itself.
 */
public class NativeAdInfo {

    private final Activity mActivity;
    private final KsNativeAd mAd;
    private NativeAdEventListener mListener;

    public NativeAdInfo(Activity activity, KsNativeAd ad) {
        mActivity = activity;
        mAd = ad;
    }

    /**
     * Who hears the ad's show and clicks (the big feed ad's listener).
     */
    public void setEventListener(NativeAdEventListener listener) {
        mListener = listener;
    }

    /**
     * What the app draws: title, desc, image, button text.
     */
    public Object getContent() {
        HashMap<String, Object> content = new HashMap<>();
        content.put("title", mAd.getProductName());
        content.put("desc", mAd.getAdDescription());
        List<KsImage> images = mAd.getImageList();
        content.put("image", images == null || images.isEmpty() ? "" : images.get(0).getImageUrl());
        content.put("button", mAd.getActionDescription());
        return content;
    }

    /**
     * The app's view for this ad is on screen: the ad reports its show and the view's taps.
     */
    public void attachAdView(View view) {
        ViewGroup container = view instanceof ViewGroup ? (ViewGroup) view : (ViewGroup) view.getParent();
        HashMap<View, Integer> clickViews = new HashMap<>();
        clickViews.put(view, 1);
        mAd.registerViewForInteraction(mActivity, container, clickViews, new KsNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View v, KsNativeAd ad) {
                if (mListener != null) {
                    mListener.onClickNativeAd();
                }
            }

            @Override
            public void onAdShow(KsNativeAd ad) {
                if (mListener != null) {
                    mListener.onShowNativeAd();
                }
            }

            @Override
            public boolean handleDownloadDialog(DialogInterface.OnClickListener listener) {
                return false;
            }

            @Override
            public void onDownloadTipsDialogShow() {
            }

            @Override
            public void onDownloadTipsDialogDismiss() {
            }
        });
    }

    /**
     * The player tapped the app's view: the tap goes to the ad.
     */
    public void onClickAd(View view) {
        view.performClick();
    }

    /**
     * The app's view is gone: it reports nothing more.
     */
    public void onRemoveAd(View view) {
        view.setOnClickListener(null);
    }
}
