// Stand-in for the Mintegral (mbridge) ad SDK's NativeListener, written for this project from how its code calls it.
package com.mbridge.msdk.out;

import java.util.List;

public class NativeListener {

    public interface NativeAdListener {

        void onAdLoaded(List<Campaign> campaigns, int template);

        void onLoggingImpression(int adsourceType);

        void onAdClick(Campaign campaign);

        void onAdFramesLoaded(List<Frame> frames);

        void onAdLoadError(String message);
    }

    public interface NativeTrackingListener {

        void onDismissLoading(Campaign campaign);

        void onDownloadFinish(Campaign campaign);

        void onDownloadProgress(int progress);

        void onDownloadStart(Campaign campaign);

        void onFinishRedirection(Campaign campaign, String url);

        boolean onInterceptDefaultLoadingDialog();

        void onRedirectionFailed(Campaign campaign, String url);

        void onShowLoading(Campaign campaign);

        void onStartRedirection(Campaign campaign, String url);
    }
}
