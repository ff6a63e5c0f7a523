/*
 * All callers share one static listener list. Each listener is added once and can be removed when
 * a LifecycleOwner is destroyed. notifyChanged reports the pool's count for a position type to
 * every listener. preload answers its callback at once from the current count and loads nothing.
 * The instance methods only toggle a running flag; release also clears the shared list.
 */
package com.talratra.guang.adcore.ad.cacheNoty;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.AdCacheListener;
import unnamed.AdCachePool;
import unnamed.AdLoadCallback;
import unnamed.StringDecoder;

/**
 * 广告缓存的变化通知：缓存开关打开时运行，把各广告位类型的缓存数告诉监听方
 */
public class AdCacheMonitor {
    /**
     * A copy-on-write list lets notifyChanged iterate while listeners are added or removed,
     * including removal from inside a callback.
     */
    private static final List<AdCacheListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * This flag is per instance, and no static method reads it.
     */
    private boolean running;

    public static void addListener(AdCacheListener listener) {
        // The contains check stops the same listener from being added, and so notified, twice.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void observe(LifecycleOwner owner, AdCacheListener listener) {
        addListener(listener);
        // With a null owner the listener is only registered, and it stays until release clears the
        // list.
        if (owner != null) {
            owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    listeners.remove(listener);
                }
            });
        }
    }

    /** 该类型已有缓存的广告时回报已加载，否则回报失败 */
    public static void preload(int positionType, AdLoadCallback callback) {
        // The type is passed as its decimal string, so 3 becomes "3". A count above 0 reports
        // loaded, and 0 reports failed.
        int count = AdCachePool.getDefaultSource().count(String.valueOf(positionType), true);
        if (count > 0) {
            callback.onAdLoaded();
        } else {
            callback.onAdFailed(StringDecoder.decode(""));
        }
    }

    public static void notifyChanged(int positionType) {
        int count = AdCachePool.getDefaultSource().count(String.valueOf(positionType), true);
        // Every listener gets the same count, read once before the loop.
        for (AdCacheListener listener : listeners) {
            listener.onCacheChanged(positionType, count);
        }
    }

    public void init() {
        running = false;
    }

    public void start() {
        running = true;
    }

    public void stop() {
        running = false;
    }

    public void release() {
        // Clears the static list, which drops listeners registered by any caller, not only this
        // instance's.
        running = false;
        listeners.clear();
    }

    public boolean isRunning() {
        return running;
    }
}
