package com.weltaria.common.managers;

public interface PrivacyManager {

    /**
     * Clears the stored record of the last permission request.
     */
    void emptyPermissionFrequencyControl();
}
