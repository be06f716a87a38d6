// Stand-in for the GroMore mediation (msdk) SDK's splash ad, written for this project from how its code calls it.
package com.bytedance.msdk.api.v2.ad.splash;

/**
 * The project only holds one; this stand-in neither loads nor shows.
 */
public class GMSplashAd {
}
