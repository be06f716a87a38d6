package com.weltaria.common.utils;

import com.weltaria.common.ConstantReader;

public class PreVersionHelper {

    /**
     * The app uses its common personal-info page (build constant useAppCommonInfoPage).
     */
    public static boolean getUseAppCommonInfoPage() {
        return ConstantReader.getAdsContantValueBool("useAppCommonInfoPage", false);
    }
}
