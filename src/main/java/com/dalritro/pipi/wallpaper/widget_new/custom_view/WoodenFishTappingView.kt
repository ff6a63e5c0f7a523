/*
 * Lets the user pick manual or automatic tapping for the wooden fish through a radio group
 * inflated from its layout. setMethod binds an EditConfig.WoodenFishTappingMethod and checks the
 * matching button. Later user changes write auto back into that same object and tell listener.
 * checkedId holds the last accepted selection, so checks made by code are not reported as user
 * changes.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioGroup
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import kotlin.jvm.JvmOverloads

/**
 *  木鱼功能中，选择敲打模式
 */
class WoodenFishTappingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val viewCache = mutableMapOf<Int, View>()

    fun findCachedView(id: Int): View? {
        return viewCache.getOrPut(id) {
            // The non-local return hands back null without storing anything, so a missing id is
            // looked up again on the next call.
            findViewById<View>(id) ?: return null
        }
    }

    fun clearViewCache() {
        viewCache.clear()
    }


    interface WoodenFishTappingListener {
        fun onModeChanged(isAuto: Boolean)
    }

    var listener: WoodenFishTappingListener? = null
    private val radioGroup by lazy {
        findViewById<RadioGroup>(R.id.radioGroup)
    }

    private var checkedId = R.id.rbManual
        set(value) {
            field = value
        }
    private var currentMethod: EditConfig.WoodenFishTappingMethod? = null

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.widget_detail_custom_woodenfish_tapping_method, this)
        radioGroup.setOnCheckedChangeListener { group, id ->
            val newId = group.checkedRadioButtonId
            // The clearCheck in setMethod arrives here as -1 and is dropped. setMethod also stores
            // checkedId before calling check, so that change is dropped too, and only user taps go
            // on to the config and listener.
            if (newId == -1 ||
                newId == checkedId
            ) {
                return@setOnCheckedChangeListener
            }
            checkedId = newId
            currentMethod?.run {
                auto = newId == R.id.rbAuto
            }
            listener?.onModeChanged(newId == R.id.rbAuto)
        }
    }

    fun setMethod(value: EditConfig.WoodenFishTappingMethod) {
        radioGroup.clearCheck()
        checkedId = if (value.auto) R.id.rbAuto else R.id.rbManual
        radioGroup.check(checkedId)
        currentMethod = value
    }
}
