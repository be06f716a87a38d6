/*
 * Declares two string-keyed maps: lists of adapter classes, and ad managers.
 */
package com.valdarix.ad.manager;

import lib.ads.manager.AdManager;

import java.util.HashMap;
import java.util.List;

public interface AdsClassLoaderManager {
    HashMap<String, List<Class<?>>> getAdapterClass();

    HashMap<String, AdManager> getManagerClass();
}
