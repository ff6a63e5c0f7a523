package com.talratra.guang.adcore.ad.cacheNoty;

import androidx.lifecycle.LifecycleOwner;

import unnamed.AdCacheListener;
import unnamed.AdLoadCallback;

// scaffold: AdCacheMonitor belongs to the ads area (gaps.md row "ads"); declarations only, until its real file is in the build
public class AdCacheMonitor {
    public static void addListener(AdCacheListener listener) {
    }

    public static void preload(int type, AdLoadCallback callback) {
    }

    public static void observe(LifecycleOwner owner, AdCacheListener listener) {
    }
}
