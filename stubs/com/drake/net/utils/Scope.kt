// Stand-in for Drake Net's scope functions (com.drake.net.utils, not served): coroutines bound to a page list or a lifecycle.
package com.drake.net.utils

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.drake.brv.PageRefreshLayout
import com.drake.net.scope.AndroidScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

/** Loads a page: a failure ends the refresh or load, leaving the list as it was; leaving the window cancels it. */
fun PageRefreshLayout.scope(block: suspend CoroutineScope.() -> Unit): AndroidScope {
    val page = this
    val scope = object : AndroidScope() {
        override fun handleError(e: Throwable) {
            page.finishRefresh(false)
            page.finishLoadMore(false)
            super.handleError(e)
        }
    }
    addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) = Unit

        override fun onViewDetachedFromWindow(v: View) {
            scope.cancel()
            v.removeOnAttachStateChangeListener(this)
        }
    })
    return scope.start(block)
}

/** A coroutine cancelled when the owner is destroyed. */
fun LifecycleOwner.scopeNetLife(block: suspend CoroutineScope.() -> Unit): AndroidScope {
    val scope = AndroidScope()
    lifecycle.addObserver(object : LifecycleEventObserver {
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            if (event != Lifecycle.Event.ON_DESTROY) return
            scope.cancel()
            source.lifecycle.removeObserver(this)
        }
    })
    return scope.start(block)
}
