package com.weltaria.common.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.weltaria.common.BaseActivityHelper;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public class NetUtil {

    private static final String DEFAULT_PING_HOST = "www.qq.com";
    private static final int PING_PORT = 80;
    private static final int PING_TIMEOUT_MS = 3000;

    /**
     * Whether the active network is connected.
     */
    public static boolean isConnectingNet(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * A TCP connect to host:80 within 3 s. A null host means the online parameter "ping_host", or
     * www.qq.com when it is empty. Blocking: call it off the main thread.
     */
    public static boolean isPingConnecting(String host) {
        if (host == null) {
            host = BaseActivityHelper.getOnlineConfigParams("ping_host");
            if (TextUtils.isEmpty(host)) {
                host = DEFAULT_PING_HOST;
            }
        }
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(host, PING_PORT), PING_TIMEOUT_MS);
            return true;
        } catch (IOException | IllegalArgumentException e) {
            return false;
        }
    }
}
