/*
 * Horizontal scroll view that stops its parent from intercepting any touch sequence dispatched to
 * it. It also memoizes findViewById results per id in viewCache.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.HorizontalScrollView
import java.util.LinkedHashMap

class MyHorizontalScrollView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : HorizontalScrollView(
    context,
    attrs
) {

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Requested on every dispatched event, so the parent cannot take over the gesture partway
        // through.
        parent.requestDisallowInterceptTouchEvent(true)
        return super.dispatchTouchEvent(ev)
    }

    @JvmField
    var viewCache: MutableMap<Int, View> = LinkedHashMap()

    /** 清空View缓存 */
    fun clearViewCache() {
        viewCache.clear()
    }

    /** 从缓存中获取View对象 */
    fun findCachedView(id: Int): View? {
        var view = viewCache[id]
        // Failed lookups are not stored and are retried on the next call.
        if (view == null) {
            view = findViewById<View>(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }
}
