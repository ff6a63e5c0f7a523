/*
 * Forwards values from a LiveData only when they differ from the last forwarded one, through a
 * MediatorLiveData that callers observe instead.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

fun <T> LiveData<T>.distinctUntilChanged(): LiveData<T> {
    val mediator = MediatorLiveData<T>()
    mediator.addSource(this, object : Observer<T> {
        private var initialized = false
        private var lastValue: T? = null

        override fun onChanged(curValue: T?) {
            if (!initialized) {
                initialized = true
                lastValue = curValue
                // The first value is always forwarded, even null.
                mediator.postValue(curValue)
            } else {
                // This reduces to curValue != lastValue, so equal values by equals are dropped;
                // postValue delivers on the main thread later, and rapid posts may deliver only
                // the latest.
                if ((curValue == null && lastValue != null) || curValue != lastValue) {
                    lastValue = curValue
                    mediator.postValue(curValue)
                }
            }
        }
    })
    return mediator
}
