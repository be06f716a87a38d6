package com.weltaria.common.managers;

import ads.sdk.util.LogUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps one manager implementation per interface type.
 */
public class DBTClient {

    private static final Map<Class<?>, Object> sManagers = new ConcurrentHashMap<>();

    /**
     * Instantiates implClassName with its no-arg constructor, once per type.
     */
    public static synchronized <T> void registerManager(Class<T> type, String implClassName) {
        if (sManagers.containsKey(type)) {
            return;
        }
        try {
            Object impl = Class.forName(implClassName).getDeclaredConstructor().newInstance();
            sManagers.put(type, type.cast(impl));
        } catch (Exception e) {
            LogUtil.LogDByDebug("DBTClient registerManager " + type.getName() + " with " + implClassName + " failed: " + e);
        }
    }

    public static <T> void registerManager(Class<T> type, T impl) {
        if (impl == null) {
            sManagers.remove(type);
            return;
        }
        sManagers.put(type, impl);
    }

    /**
     * The manager kept under type, or null when none.
     */
    public static <T> T getManager(Class<T> type) {
        return type.cast(sManagers.get(type));
    }
}
