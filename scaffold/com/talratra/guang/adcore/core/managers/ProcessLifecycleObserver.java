package com.talratra.guang.adcore.core.managers;

// scaffold: ProcessLifecycleObserver belongs to the ads area (gaps.md row "ads"); declarations only, until its real file is in the build
public class ProcessLifecycleObserver {
    public static void startObserving() {
    }
}
