// Stand-in for the Pangle (openadsdk) SDK's ad image, written for this project from how its code calls it.
package com.bytedance.sdk.openadsdk;

public class TTImage {

    private final String mUrl;

    TTImage(String url) {
        mUrl = url;
    }

    public String getImageUrl() {
        return mUrl;
    }

    public boolean isValid() {
        return mUrl != null && !mUrl.isEmpty();
    }
}
