package com.weltaria.common.managers;

import android.app.Activity;

import com.weltaria.common.permission.CommonPermissionInterface;

/**
 * The app's permission requests: the start-up request of a game and the app's own requests.
 */
public interface PermissionRequestManager {

    void checkRequestPermission(Activity activity);

    void requestPermission(CommonPermissionInterface cpi);

    void requestPermissionWithFrequencyLimit(CommonPermissionInterface cpi);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
