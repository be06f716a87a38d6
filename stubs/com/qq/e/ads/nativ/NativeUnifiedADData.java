/*
 * Stand-in for the GDT ad SDK's loaded native ad, written for this project from how its code calls
 * it. Its values are a copy of the stand-in setting (sdkstub.StubAds) taken at load time; the
 * image comes over HTTP, the video is only a run of callbacks.
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import sdkstub.StubAds;

public class NativeUnifiedADData {

    private static final String TAG = "StubGdtNative";

    private final Handler mMain = new Handler(Looper.getMainLooper());
    private final String mTitle;
    private final String mDesc;
    private final int mEcpm;
    private final String mImageUrl;
    private final int mPatternType;
    private volatile NativeADEventListener mEventListener;
    private volatile boolean mDestroyed;
    private boolean mExposed;

    /**
     * A "%s" in the setting's description names the placement the ad was loaded for.
     */
    NativeUnifiedADData(StubAds.Ad ad, String posId) {
        mTitle = ad.title;
        mDesc = ad.desc.contains("%s") ? String.format(ad.desc, posId) : ad.desc;
        mEcpm = ad.ecpm;
        mImageUrl = ad.imageUrl;
        mPatternType = ad.patternType;
    }

    /**
     * 2 is a video ad.
     */
    public int getAdPatternType() {
        return mPatternType;
    }

    public String getIconUrl() {
        return mImageUrl;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDesc() {
        return mDesc;
    }

    public int getECPM() {
        return mEcpm;
    }

    /**
     * Shows defaultImageRes (when not 0) at once and the downloaded image when it arrives.
     */
    public void bindImageViews(List<ImageView> views, int defaultImageRes) {
        final List<ImageView> targets = new ArrayList<>(views);
        if (defaultImageRes != 0) {
            mMain.post(() -> {
                for (ImageView view : targets) {
                    view.setImageResource(defaultImageRes);
                }
            });
        }
        Thread thread = new Thread(() -> {
            Bitmap bitmap = download(mImageUrl);
            if (bitmap == null) {
                return;
            }
            mMain.post(() -> {
                if (mDestroyed) {
                    return;
                }
                for (ImageView view : targets) {
                    view.setImageBitmap(bitmap);
                }
            });
        }, "stub-gdt-image");
        thread.setDaemon(true);
        thread.start();
    }

    private static Bitmap download(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.w(TAG, "image " + url + " answered " + connection.getResponseCode());
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap == null) {
                    Log.w(TAG, "image " + url + " could not be decoded");
                }
                return bitmap;
            }
        } catch (Exception e) {
            Log.w(TAG, "image " + url + " failed: " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Click views report clicks; the container's first attachment to a window is the exposure.
     */
    public void bindAdToView(Context ctx, NativeAdContainer container, FrameLayout.LayoutParams logoParams,
                             List<View> clickViews) {
        if (clickViews != null) {
            for (View view : clickViews) {
                view.setOnClickListener(v -> clicked());
            }
        }
        if (container.isAttachedToWindow()) {
            container.post(this::exposed);
        } else {
            container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    v.removeOnAttachStateChangeListener(this);
                    exposed();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
    }

    private void exposed() {
        NativeADEventListener listener = mEventListener;
        if (mExposed || mDestroyed || listener == null) {
            return;
        }
        mExposed = true;
        listener.onADExposed();
    }

    private void clicked() {
        NativeADEventListener listener = mEventListener;
        if (!mDestroyed && listener != null) {
            listener.onADClicked();
        }
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        mEventListener = listener;
    }

    /**
     * Plays nothing: posts init, loading, ready, loaded (15 s) and start in that order.
     */
    public void bindMediaView(MediaView view, VideoOption option, NativeADMediaListener listener) {
        Log.d(TAG, "bindMediaView " + option);
        view.setOnClickListener(v -> {
            if (mDestroyed) {
                return;
            }
            if (listener != null) {
                listener.onVideoClicked();
            }
            clicked();
        });
        if (listener == null) {
            return;
        }
        mMain.post(() -> {
            if (!mDestroyed) {
                listener.onVideoInit();
            }
            if (!mDestroyed) {
                listener.onVideoLoading();
            }
            if (!mDestroyed) {
                listener.onVideoReady();
            }
            if (!mDestroyed) {
                listener.onVideoLoaded(15000);
            }
            if (!mDestroyed) {
                listener.onVideoStart();
            }
        });
    }

    /**
     * Only logs in this stub; in the GDT SDK, resume() restarts the ad's video and state after the
     * host page resumes.
     */
    public void resume() {
        Log.d(TAG, "resume");
    }

    /**
     * No callback is sent after this.
     */
    public void destroy() {
        // Only sets the flag in this stub, and frees no views or downloads; the GDT SDK's
        // destroy() releases the ad's resources.
        mDestroyed = true;
    }
}
