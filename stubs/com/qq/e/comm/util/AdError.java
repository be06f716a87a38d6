/*
 * Stand-in for the GDT ad SDK's error value, written for this project from how its code calls it.
 */
package com.qq.e.comm.util;

public class AdError {

    private final int mCode;
    private final String mMsg;

    public AdError(int code, String msg) {
        mCode = code;
        mMsg = msg;
    }

    public int getErrorCode() {
        return mCode;
    }

    public String getErrorMsg() {
        return mMsg;
    }
}
