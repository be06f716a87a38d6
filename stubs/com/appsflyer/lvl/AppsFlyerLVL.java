/*
 * Stand-in for the AppsFlyer SDK's optional license-verification module, written for this
 * project. The SDK names its types in a call it guards, and the JVM's verifier loads them; the
 * check itself fails as the absent module would, so the SDK goes on without it.
 */
package com.appsflyer.lvl;

import android.content.Context;

public class AppsFlyerLVL {

    public interface resultListener {
        void onLvlResult(String signedData, String signature);

        void onLvlFailure(Exception e);
    }

    public static void checkLicense(long nonce, Context context, resultListener listener) {
        throw new UnsupportedOperationException("no license-verification module in this build");
    }
}
