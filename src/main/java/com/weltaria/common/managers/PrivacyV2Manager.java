package com.weltaria.common.managers;

public interface PrivacyV2Manager {

    /**
     * Clears the stored record of the last permission request.
     */
    void emptyPermissionFrequencyControl();
}
