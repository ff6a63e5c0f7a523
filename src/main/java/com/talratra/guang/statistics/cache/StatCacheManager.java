/*
 * Keeps one string under the "session" key of a "stat_cache" PrefStore, shared across the process
 * through a lazily created singleton; flush writes null over it.
 */
package com.talratra.guang.statistics.cache;

import android.content.Context;

import unnamed.PrefStore;

public class StatCacheManager {
    private static StatCacheManager instance;
    private final PrefStore store;

    private StatCacheManager(Context context) {
        store = new PrefStore(context, "stat_cache");
    }

    public static synchronized StatCacheManager getInstance(Context context) {
        if (instance == null) {
            // Keeping the application context means the singleton holds no activity; the
            // synchronized getter ensures only one instance is created.
            instance = new StatCacheManager(context.getApplicationContext());
        }
        return instance;
    }

    public void saveSession(String sessionData) {
        store.putString("session", sessionData);
    }

    public String getSession() {
        return store.getString("session");
    }

    public void flush() {
        store.putString("session", null);
    }
}
