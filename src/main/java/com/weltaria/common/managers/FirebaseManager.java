package com.weltaria.common.managers;

import android.os.Bundle;

/**
 * Firebase events; the start registers its implementation with DBTClient.
 */
public interface FirebaseManager {

    void onEventBundle(String event, Bundle bundle);
}
