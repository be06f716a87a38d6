package com.weltaria.common.permission;

/**
 * An app's permission request: its permissions, one "title desc" per permission for the
 * banner, and the answer.
 */
public interface CommonPermissionInterface {

    void deniedPermissionsCallback(String[] deniedPermissions);

    String[] getPermissions();

    String[] getPermissionsTitleAndDesc();
}
