package com.weltaria.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.weltaria.common.UserApp;

import java.net.NetworkInterface;
import java.net.SocketException;

/**
 * 设备信息
 */
public class DevicesUtils {

    /**
     * Empty where the system refuses the IMEI (no phone, or no permission to read it).
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI() {
        try {
            TelephonyManager tm = (TelephonyManager) UserApp.curApp().getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getImei();
            return imei == null ? "" : imei;
        } catch (RuntimeException e) {
            return "";
        }
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId() {
        String id = Settings.Secure.getString(UserApp.curApp().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * The OAID comes from the device maker's identifier service, which no part of this library
     * reaches: empty.
     */
    public static String getOAID() {
        return "";
    }

    /**
     * The Wi-Fi interface's hardware address, or "" where the system hides it.
     */
    public static String getLocalMacAddress(Context context) {
        try {
            NetworkInterface wlan = NetworkInterface.getByName("wlan0");
            byte[] mac = wlan == null ? null : wlan.getHardwareAddress();
            if (mac == null) {
                return "";
            }
            StringBuilder text = new StringBuilder();
            for (byte b : mac) {
                text.append(text.length() == 0 ? "" : ":").append(String.format("%02X", b));
            }
            return text.toString();
        } catch (SocketException e) {
            return "";
        }
    }

    public static boolean isTabletDevice(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static String getDeviceId() {
        return getDeviceId(true);
    }

    /**
     * The IMEI where withImei and the system gives it, else the Android ID.
     */
    public static String getDeviceId(boolean withImei) {
        String imei = withImei ? getIMEI() : "";
        return imei.isEmpty() ? getAndroidId() : imei;
    }
}
