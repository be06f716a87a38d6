/*
 * Stand-in for the GDT ad SDK's native ad container, written for this project from how its code
 * calls it.
 */
package com.qq.e.ads.nativ.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeAdContainer extends FrameLayout {

    public NativeAdContainer(Context context) {
        super(context);
    }
}
