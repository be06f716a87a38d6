// Stand-in for the GroMore mediation (msdk) SDK's custom network error, written for this project from how its code calls it.
package com.bytedance.msdk.api.v2.ad.custom;

public class GMCustomAdError {

    private final int mCode;
    private final String mMessage;

    public GMCustomAdError(int code, String message) {
        mCode = code;
        mMessage = message;
    }

    public int getCode() {
        return mCode;
    }

    public String getMessage() {
        return mMessage;
    }

    @Override
    public String toString() {
        return "GMCustomAdError{" + mCode + " " + mMessage + "}";
    }
}
