/*
 * Thin wrappers over the platform's runtime-permission calls. One starts a request whose answer
 * reaches the Activity under the given request code. The other filters a list down to the
 * permissions that are not yet granted.
 */
package com.weltaria.common.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /**
     * The wanted permissions not granted yet; null without any wanted.
     */
    public static String[] getDeniedPermissions(Activity activity, String[] wanted) {
        // A null list gives null, but an empty list gives an empty array, so callers must handle
        // both. A permission listed twice appears twice in the result.
        if (wanted == null) {
            return null;
        }
        List<String> denied = new ArrayList<>();
        for (String permission : wanted) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied.toArray(new String[0]);
    }
}
