package com.weltaria.common.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * The bid protocol's body encoding: URL-safe Base64 of the UTF-8 text, so it can stand as a form
 * field value as it is.
 */
public class EncryptUtil {

    public static String DBT_EasyEncrypt(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
