/*
 * A centered popup that asks the user about area location and reports the choice to callback: the
 * close icon sends 0 and the open text sends 1, and either one dismisses the popup. Views looked
 * up by id are kept in a map until clearViewCache empties it.
 */
package com.dalritro.pipi.wallpaper.widget_new.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.ValueListener

@SuppressLint("ViewConstructor")
class AreaLocationRationaleDialog(
    context: Context,
    callback: ValueListener<Int>
) : BaseCenterPopupView(context) {

    private val callback = callback

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_widget_area_location_rationale
    }

    override fun onCreate() {
        super.onCreate()
        (findViewCached(R.id.ivClose) as ImageView).setOnClickListener { view: View ->
            callback.call(0)
            // Dismissal comes after callback.call, so the callback runs while the popup is still
            // showing.
            dismiss()
        }
        (findViewCached(R.id.tvOpen) as TextView).setOnClickListener { view: View ->
            callback.call(1)
            dismiss()
        }
    }

    var views: MutableMap<Int, View> = LinkedHashMap()
    /**
     * Returns the cached view for id i, or looks it up and caches it. A lookup that finds nothing
     * is not stored, so it is tried again on the next call.
     */
    fun findViewCached(i: Int): View? {
        var v = views[i]
        if (v == null) {
            v = findViewById<View>(i)
            if (v != null) {
                views[i] = v
            }
        }
        return v
    }

    override fun clearViewCache() {
        views.clear()
    }


}
