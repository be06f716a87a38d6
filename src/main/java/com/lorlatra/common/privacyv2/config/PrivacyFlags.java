package com.lorlatra.common.privacyv2.config;

/**
 * Wording of the privacy dialogs: game wording when true, app wording when false.
 */
public class PrivacyFlags {
    public static boolean enabled = true;
}
