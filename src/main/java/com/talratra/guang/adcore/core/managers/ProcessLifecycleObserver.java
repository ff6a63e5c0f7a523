/*
 * Logs one line whenever the whole app process goes to the foreground or background, as seen by
 * the process-wide lifecycle rather than by any single activity.
 */
package com.talratra.guang.adcore.core.managers;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import unnamed.Logger4;
import unnamed.ThreadHelper;

/**
 * 观察应用进程切到前台、退到后台，写入广告日志
 */
public class ProcessLifecycleObserver implements DefaultLifecycleObserver {
    private static final String TAG = "ProcessLifecycle";
    private static boolean observing;

    public static void startObserving() {
        // The flag is checked and set only on the UI thread, so repeated calls from any thread
        // still add a single observer.
        ThreadHelper.runOnUi(() -> {
            if (!observing) {
                observing = true;
                ProcessLifecycleOwner.get().getLifecycle().addObserver(new ProcessLifecycleObserver());
            }
        });
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        Logger4.logInfo(TAG, "foreground");
    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        Logger4.logInfo(TAG, "background");
    }
}
