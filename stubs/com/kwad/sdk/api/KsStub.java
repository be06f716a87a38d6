// Stand-in for the KS (kwad) ad SDK's playback length setting, written for this project from how its code calls it.
package com.kwad.sdk.api;

/**
 * Setting of the stand-in only: how many seconds a full-screen ad's "video" lasts.
 */
public class KsStub {

    public static int playSeconds = 5;
}
