/*
 * Binds to the Google Play services advertising-id service, waits up to two seconds for its
 * binder, and reads the id with one raw binder call. The request carries the service's interface
 * token and is sent as the first transaction. The reply is read as an exception marker followed by
 * a string. On every path after the bind attempt, the outer finally releases the binding.
 */
package com.weltaria.common.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;

import com.weltaria.common.UserApp;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Google advertising id, read from Google Play services' advertising-id service.
 */
public class AdvertisingId {

    private static final AdvertisingId instance = new AdvertisingId();
    private static final String SERVICE_ACTION = "com.google.android.gms.ads.identifier.service.START";
    private static final String SERVICE_DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";

    public static AdvertisingId getIntance() {
        return instance;
    }

    /**
     * Empty when no advertising-id service answers, or on the main thread, where it may not block.
     */
    public String getGAID() {
        // Blocking here would also stall for good: onServiceConnected is delivered on the main
        // thread, so the poll below could never receive the binder.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return "";
        }
        Context context = UserApp.curApp();
        // With capacity one, only the first binder delivered is kept; a later offer fails without
        // blocking.
        final LinkedBlockingQueue<IBinder> binders = new LinkedBlockingQueue<>(1);
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                binders.offer(service);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        Intent intent = new Intent(SERVICE_ACTION).setPackage("com.google.android.gms");
        try {
            if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                return "";
            }
            // Waits two seconds at most; a slow or absent service gives the empty string.
            IBinder binder = binders.poll(2, TimeUnit.SECONDS);
            if (binder == null) {
                return "";
            }
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(SERVICE_DESCRIPTOR);
                binder.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
                // readException throws if the service reported an error, and the outer catch turns
                // that into the empty string.
                reply.readException();
                String id = reply.readString();
                return id == null ? "" : id;
            } finally {
                data.recycle();
                reply.recycle();
            }
        } catch (Exception e) {
            return "";
        } finally {
            // Unbinding also runs after bindService returned false. IllegalArgumentException
            // covers a connection that was never registered.
            try {
                context.unbindService(connection);
            } catch (IllegalArgumentException ignored) {
                // never bound
            }
        }
    }
}
