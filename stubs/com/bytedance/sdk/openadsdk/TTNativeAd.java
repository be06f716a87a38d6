// Stand-in for the Pangle (openadsdk) SDK's self-rendered native ad, written for this project from how its code calls it.
package com.bytedance.sdk.openadsdk;

import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

import sdkstub.StubAds;

/**
 * The texts and image of a copy of the stand-in setting taken at load time, and its click and
 * show reports.
 */
public class TTNativeAd {

    private final String mTitle;
    private final String mDesc;
    private final List<TTImage> mImages;
    private AdInteractionListener mListener;
    private boolean mShown;

    TTNativeAd(StubAds.Ad ad, String codeId) {
        mTitle = ad.title;
        mDesc = StubSupport.describe(ad.desc, codeId);
        mImages = Collections.singletonList(new TTImage(ad.imageUrl));
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDescription() {
        return mDesc;
    }

    public String getSource() {
        return mTitle;
    }

    public String getButtonText() {
        return "Download";
    }

    public List<TTImage> getImageList() {
        return mImages;
    }

    /**
     * A tap on clickView is a click; the container's first attachment to a window is the show.
     */
    public void registerViewForInteraction(ViewGroup container, View clickView, AdInteractionListener listener) {
        mListener = listener;
        if (clickView != null) {
            clickView.setOnClickListener(v -> {
                AdInteractionListener current = mListener;
                if (current != null) {
                    current.onAdClicked(v, this);
                }
            });
        }
        if (container != null) {
            StubSupport.onFirstAttach(container, this::shown);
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

        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }
}
