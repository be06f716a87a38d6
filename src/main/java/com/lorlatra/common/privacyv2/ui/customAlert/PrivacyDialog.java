package com.lorlatra.common.privacyv2.ui.customAlert;

import android.content.Context;

import com.weltaria.common.utils.CommonUtil;

/**
 * Click types of the privacy alerts, and their dp size helper.
 */
public class PrivacyDialog {
    public static final int CONFIRM_CLICK = 1;
    public static final int CANCEL_CLICK = 2;

    public static int dpToPx(Context context, float dp) {
        return CommonUtil.dip2px(context, dp);
    }
}
