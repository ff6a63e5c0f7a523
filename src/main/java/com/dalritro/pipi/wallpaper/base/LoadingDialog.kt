/*
 * Shows a loading popup from R.layout.dialog_loading and replaces the tvProgress text only when
 * textStr is non-empty. Views looked up through findViewCached stay in a map until clearViewCache
 * empties it.
 */
package com.dalritro.pipi.wallpaper.base

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.dalritro.pipi.wallpaper.R

import java.util.LinkedHashMap

class LoadingDialog(
    var activity: Activity,
    private var textStr: String = ""
) :
    BaseCenterPopupView(activity) {

    override fun getImplLayoutId(): Int = R.layout.dialog_loading

    override fun onCreate() {
        super.onCreate()
        if (!TextUtils.isEmpty(textStr)){
            (findViewCached(R.id.tvProgress) as TextView).setText(textStr)
        }
    }


    private val views: MutableMap<Int, View> = LinkedHashMap()

    override fun clearViewCache() {
        views.clear()
    }

    /**
     * A view that is not found returns null and is not cached, so later calls look it up again.
     */
    fun findViewCached(id: Int): View? {
        if (views[id] == null) {
            val findViewById: View? = findViewById<View>(id)
            if (findViewById == null) {
                return null
            } else {
                views[id] = findViewById
            }
        }

        return views[id]
    }

}
