// Stand-in for the KS (kwad) ad SDK's ad image, written for this project from how its code calls it.
package com.kwad.sdk.api;

public class KsImage {

    private final String mUrl;

    KsImage(String url) {
        mUrl = url;
    }

    public boolean isValid() {
        return mUrl != null && !mUrl.isEmpty();
    }

    public String getImageUrl() {
        return mUrl;
    }
}
