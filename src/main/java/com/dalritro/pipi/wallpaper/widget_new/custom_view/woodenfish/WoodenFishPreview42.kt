/*
 * Supplies the 4.2 layout to the shared WoodenFishPreview base and memoises child lookups by id in
 * viewCache, so repeated lookups of one id skip findViewById.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view.woodenfish

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.dalritro.pipi.wallpaper.R
import kotlin.jvm.JvmOverloads

/**
 * 4.2 木鱼预览View
 *
 */
class WoodenFishPreview42 @JvmOverloads constructor(
    mContext: Context, attrs: AttributeSet? = null, defStyle: Int = -1
) : WoodenFishPreview(mContext, attrs, defStyle) {
    override val layoutRes: Int get() {
        return R.layout.layout_widget_woodenfish_preview_42_1
    }

    @JvmField
    var viewCache: MutableMap<Int, View> = mutableMapOf()
    override fun findCachedViewById(id: Int): View? {
        // A miss that findViewById also cannot resolve is not stored, so later calls retry the
        // tree walk; found views stay cached until clearViewCache empties the map.
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    override fun clearViewCache() {
        viewCache.clear()
    }
}
