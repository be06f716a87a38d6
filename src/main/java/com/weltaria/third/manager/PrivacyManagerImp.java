package com.weltaria.third.manager;

import com.weltaria.common.managers.PrivacyManager;
import com.weltaria.common.managers.PrivacyV2Manager;
import com.weltaria.common.utils.SharedPreferencesUtil;

/**
 * Both privacy managers' permission record: the time of the last permission request.
 */
public class PrivacyManagerImp implements PrivacyManager, PrivacyV2Manager {

    @Override
    public void emptyPermissionFrequencyControl() {
        SharedPreferencesUtil.getInstance().setLong(PermissionRequestManagerImp.PERMISSION_LAST_REQUEST_TIME, 0);
    }
}
