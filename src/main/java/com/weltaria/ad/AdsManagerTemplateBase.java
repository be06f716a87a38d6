package com.weltaria.ad;

import com.weltaria.common.ConstantReader;

/**
 * The app's ad switches, from its build constants (DBTConstant); a missing one keeps its default.
 */
public class AdsManagerTemplateBase {

    public static boolean isNoInterstitial() {
        return ConstantReader.getAdsContantValueBool("NoInterstitial", false);
    }

    public static boolean isNoHomeInterstitial() {
        return ConstantReader.getAdsContantValueBool("NoHomeInterstitial", false);
    }

    public static boolean isAllowShowVideo() {
        return ConstantReader.getAdsContantValueBool("AllowShowVideo", true);
    }

    /**
     * True: the game shows "video not ready" from the start.
     */
    public static boolean isShowVideoStatic() {
        return ConstantReader.getAdsContantValueBool("ShowVideoStatic", false);
    }
}
