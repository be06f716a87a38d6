/*
 * Lazily builds one started Volley RequestQueue, with a disk cache under the app's cache
 * directory, and lets callers add requests to it.
 */
package com.android.volley;

import android.content.Context;

import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

/**
 * The app's one Volley request queue.
 */
public class VolleySingleton {

    private static VolleySingleton instance;

    private final RequestQueue mRequestQueue;

    private VolleySingleton(Context context) {
        // HttpURLConnection only: the platform has no Apache HTTP client
        File cacheDir = new File(context.getApplicationContext().getCacheDir(), "volley");
        mRequestQueue = new RequestQueue(new DiskBasedCache(cacheDir), new BasicNetwork(new HurlStack()));
        // The queue is started here, so requests added later are dispatched without a separate
        // start call.
        mRequestQueue.start();
    }

    /**
     * Synchronized so two threads cannot build two queues. Only the first caller's context is
     * used; later contexts are ignored.
     */
    public static synchronized VolleySingleton getInstance(Context context) {
        if (instance == null) {
            instance = new VolleySingleton(context);
        }
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        mRequestQueue.add(request);
    }
}
