package com.talratra.guang.statistics.cache;

import android.content.Context;

import unnamed.PrefStore;
import unnamed.StringDecoder;

public class StatCacheManager {
    private static StatCacheManager instance;
    private final PrefStore store;

    private StatCacheManager(Context context) {
        store = new PrefStore(context, StringDecoder.decode(""));
    }

    public static synchronized StatCacheManager getInstance(Context context) {
        if (instance == null) {
            instance = new StatCacheManager(context.getApplicationContext());
        }
        return instance;
    }

    public void saveSession(String sessionData) {
        store.putString(StringDecoder.decode(""), sessionData);
    }

    public String getSession() {
        return store.getString(StringDecoder.decode(""));
    }

    public void flush() {
        store.putString(StringDecoder.decode(""), null);
    }
}
