// Stand-in for the KS (kwad) ad SDK's loaded native ad, written for this project from how its code calls it.
package com.kwad.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import sdkstub.StubAds;

/**
 * A copy of the stand-in setting taken at load time; patternType 2 makes it a video ad.
 */
public class KsNativeAd {

    private final String mTitle;
    private final String mDesc;
    private final int mEcpm;
    private final boolean mVideo;
    private final List<KsImage> mImages;
    private AdInteractionListener mListener;
    private boolean mShown;

    /**
     * A "%s" in the setting's description names the placement the ad was loaded for.
     */
    KsNativeAd(StubAds.Ad ad, long posId) {
        mTitle = ad.title;
        mDesc = ad.desc != null && ad.desc.contains("%s") ? String.format(ad.desc, posId) : ad.desc;
        mEcpm = ad.ecpm;
        mVideo = ad.patternType == 2;
        mImages = Collections.singletonList(new KsImage(ad.imageUrl));
    }

    public int getECPM() {
        return mEcpm;
    }

    /**
     * 1 is a video ad, 2 an image ad.
     */
    public int getMaterialType() {
        return mVideo ? 1 : 2;
    }

    public List<KsImage> getImageList() {
        return mImages;
    }

    /**
     * A plain frame standing for the player, or null for an image ad.
     */
    public View getVideoView(Context context, KsAdVideoPlayConfig config) {
        if (!mVideo || context == null) {
            return null;
        }
        FrameLayout player = new FrameLayout(context);
        TextView label = new TextView(context);
        label.setText("video");
        player.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return player;
    }

    public String getAppName() {
        return mTitle;
    }

    public String getProductName() {
        return mTitle;
    }

    public String getAdDescription() {
        return mDesc;
    }

    public String getActionDescription() {
        return "Download";
    }

    /**
     * Click views report clicks; the container's first attachment to a window is the show.
     */
    public void registerViewForInteraction(Activity activity, ViewGroup container, Map<View, Integer> clickViews,
                                           AdInteractionListener listener) {
        mListener = listener;
        if (clickViews != null) {
            for (View view : clickViews.keySet()) {
                if (view != null) {
                    view.setOnClickListener(v -> {
                        AdInteractionListener current = mListener;
                        if (current != null) {
                            current.onAdClicked(v, this);
                        }
                    });
                }
            }
        }
        if (container == null) {
            return;
        }
        if (container.isAttachedToWindow()) {
            container.post(this::shown);
        } else {
            container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    v.removeOnAttachStateChangeListener(this);
                    shown();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
    }

    private void shown() {
        AdInteractionListener listener = mListener;
        if (mShown || listener == null) {
            return;
        }
        mShown = true;
        listener.onAdShow(this);
    }

    public interface AdInteractionListener {

        void onAdClicked(View view, KsNativeAd ad);

        void onAdShow(KsNativeAd ad);

        boolean handleDownloadDialog(DialogInterface.OnClickListener listener);

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();
    }
}
