/*
 * Full-screen XPopup base that registers with PopupCache in onCreate and unregisters in onDismiss,
 * and memoizes findViewById results per id in viewCache.
 */
package com.dalritro.pipi.wallpaper.base

import android.content.Context
import android.view.View
import com.lxj.xpopup.impl.FullScreenPopupView
import unnamed.PopupCache

open class BaseFullScreenPopupView(context: Context) : FullScreenPopupView(context) {
    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    override fun onCreate() {
        super.onCreate()
        PopupCache.register(this)
    }

    override fun onDismiss() {
        super.onDismiss()
        PopupCache.unregister(this)
    }

    open fun clearViewCache() {
        if (viewCache.isNotEmpty()) viewCache.clear()
    }

    /**
     * Misses are never stored: the inline return null exits before getOrPut inserts, so a later
     * call searches that id again.
     */
    open fun findCachedView(id: Int): View? {
        return viewCache.getOrPut(id) {
            findViewById<View>(id) ?: return null
        }
    }
}
