/*
 * Stand-in for the GDT ad SDK's native ad event listener, written for this project from how its
 * code calls it.
 */
package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

public interface NativeADEventListener {

    void onADExposed();

    void onADClicked();

    void onADError(AdError error);

    void onADStatusChanged();
}
