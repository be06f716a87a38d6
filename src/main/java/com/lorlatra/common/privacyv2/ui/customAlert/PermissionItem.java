package com.lorlatra.common.privacyv2.ui.customAlert;

/**
 * One permission the privacy alert lists: its name and what it is used for.
 */
public class PermissionItem {
    public final String name;
    public final String desc;

    public PermissionItem(String name, String desc) {
        this.name = name;
        this.desc = desc;
    }
}
