/*
 * A fixed list of five permissions: phone state, read and write external storage, and fine and
 * coarse location.
 */
package com.weltaria.common.permission;

import android.Manifest;

/**
 * The permissions a game asks for at start.
 */
public class Permissions {

    public static String[] getPermissions() {
        // A new array is built on each call, so callers may change it.
        return new String[]{
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
        };
    }
}
