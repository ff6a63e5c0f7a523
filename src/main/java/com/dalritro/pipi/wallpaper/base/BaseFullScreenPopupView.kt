package com.dalritro.pipi.wallpaper.base

import android.content.Context
import android.view.View
import com.lxj.xpopup.impl.FullScreenPopupView
import unnamed.PopupCache

open class BaseFullScreenPopupView(context: Context) : FullScreenPopupView(context) {
    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    override fun 想玩转畅畅玩转畅转畅() {
        super.想玩转畅畅玩转畅转畅()
        PopupCache.register(this)
    }

    override fun 玩想想想玩玩想想() {
        super.玩想想想玩玩想想()
        PopupCache.unregister(this)
    }

    open fun clearViewCache() {
        if (viewCache.isNotEmpty()) viewCache.clear()
    }

    open fun findCachedView(id: Int): View? {
        return viewCache.getOrPut(id) {
            findViewById<View>(id) ?: return null
        }
    }
}
