/*
 * Shows an icon-corner stepper: an inflated layout with a corner label and minus and plus buttons,
 * whose clicks move curCorner by one within the EditConfig.IconCorner bounds. An accepted step
 * updates the label, stores the value in the held IconCorner and passes that same object to the
 * listener. A step outside min..max is undone with no callback. updateIconCorner swaps in a new
 * IconCorner and copies its corner into curCorner and the label.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

class IconCornerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RelativeLayout(context, attrs) {

    var listener: OnCornerChangeListener? = null

    private val viewCache = mutableMapOf<Int, View>()

    var iconCorner = EditConfig.IconCorner()
    var curCorner = 10

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_icon_corner, this)
        refreshCornerText()

        bindClickListeners()
    }

    private fun refreshCornerText() {
        findViewCached<TextView>(R.id.tvCorner).text = iconCorner.corner.toString()
    }

    private fun bindClickListeners() {
        findViewCached<TextView>(R.id.tvSub).setOnClickListener(OnClickListener { decreaseCorner() })
        findViewCached<TextView>(R.id.tvAdd).setOnClickListener(OnClickListener { increaseCorner() })
    }

    private fun decreaseCorner() {
        curCorner -= 1
        if (curCorner < iconCorner.min) {
            curCorner += 1
            return
        }
        findViewCached<TextView>(R.id.tvCorner).text = "$curCorner"
        iconCorner.corner = curCorner
        if (listener != null) {
            listener!!.onCornerChanged(iconCorner)
        }
    }

    private fun increaseCorner() {
        // Mirrors decreaseCorner: it steps, then reverts past max. With max 20 and curCorner 20,
        // it goes to 21, returns to 20 and exits early.
        curCorner += 1
        if (curCorner > iconCorner.max) {
            curCorner -= 1
            return
        }
        findViewCached<TextView>(R.id.tvCorner).text = "$curCorner"
        // The held object is the one given to updateIconCorner, so the caller's instance is
        // changed in place.
        iconCorner.corner = curCorner
        if (listener != null) {
            listener!!.onCornerChanged(iconCorner)
        }
    }

    fun updateIconCorner(iconCorner: EditConfig.IconCorner) {
        this.iconCorner = iconCorner
        curCorner = iconCorner.corner
        findViewCached<TextView>(R.id.tvCorner).text = curCorner.toString()
    }

    // Looks up a child view once and keeps it by id.
    private fun <T : View> findViewCached(id: Int): T {
        return viewCache.getOrPut(id) { findViewById(id) } as T
    }

    interface OnCornerChangeListener {
        fun onCornerChanged(iconCorner: EditConfig.IconCorner)
    }
}
