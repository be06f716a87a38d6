// Not part of the KS (kwad) SDK: the KS stand-in's own setting, written for this project.
package com.kwad.sdk.api;

/**
 * Setting of the stand-in only: how many seconds a full-screen ad's "video" lasts.
 */
public class KsStub {

    public static int playSeconds = 5;
}
