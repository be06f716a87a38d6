// Stand-in for the KS (kwad) ad SDK's privacy controller, written for this project from how its code calls it.
package com.kwad.sdk.api;

/**
 * The app overrides what it wants to decide itself.
 */
public abstract class KsCustomController {

    public boolean canUseOaid() {
        return true;
    }

    public String getOaid() {
        return "";
    }
}
