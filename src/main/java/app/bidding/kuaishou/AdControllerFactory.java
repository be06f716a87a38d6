/*
 * Maps an ad format to a new controller for that format. The bidding adapter calls
 * getDefault().make(...) once per adapter, so each adapter gets its own controller instance.
 */
package app.bidding.kuaishou;

import android.content.Context;

import ads.mediation.bidding.api.AdController;
import ads.mediation.bidding.format.AdFormat;
import ads.mediation.config.AdConfig;

public abstract class AdControllerFactory {
    /**
     * Returns a fresh anonymous factory on each call. It holds no state, so any instance works the
     * same.
     */
    public static AdControllerFactory getDefault() {
        return new AdControllerFactory() {

            @Override
            public AdController make(AdFormat adFormat, AdConfig config, Context ctx) {
                switch (adFormat) {
                    case REWARDED_VIDEO:
                        return new KsRewardVideoAdController(ctx, config);
                    case INTERSTITIAL:
                        return new KsFullScreenVideoAdController(ctx, config);
                    case HALFINTERSTITIAL:
                        return new KsHalfInterstitialAdController(ctx, config);
                    case BANNER:
                        return new KsBannerAdController(ctx, config);
                    default:
                        // Any other format throws rather than returning null, so callers always
                        // get either a controller or an exception.
                        throw new IllegalStateException("Ad Format not matched Gdt by controller");
                }
            }

        };
    }

    public abstract AdController make(AdFormat adFormat, AdConfig adConfig, Context adApiContext);
}
