package com.dalritro.pipi.wallpaper.widget_new.utils

import androidx.lifecycle.LifecycleEventObserver

object AppListHelper {
    fun getResumeObserver(): LifecycleEventObserver = LifecycleEventObserver { _, _ -> }
}
