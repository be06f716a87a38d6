/*
 * Stand-in for the GDT (Tencent) ad SDK's manager entry point, written for this project from how
 * its code calls it. The buyer id is this install's token, made once per process; init only keeps
 * the app id.
 */
package com.qq.e.comm.managers;

import android.content.Context;

import java.util.Map;
import java.util.UUID;

public class GDTAdSdk {

    private static final GDTAdManager sManager = new GDTAdManager();
    private static volatile String sAppId;

    public static void init(Context context, String appId) {
        sAppId = appId;
    }

    public static GDTAdManager getGDTAdManger() {
        return sManager;
    }

    public static class GDTAdManager {

        private final String mBuyerId = "gdt-" + UUID.randomUUID();

        public String getBuyerId(Map<String, Object> params) {
            return mBuyerId;
        }
    }
}
