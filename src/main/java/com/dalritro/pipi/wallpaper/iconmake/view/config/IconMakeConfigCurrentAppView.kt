/*
 * Builds a horizontal settings row entirely in code: a 16sp title, a flexible spacer, a 20dp app
 * icon, a 12sp app label and a 12dp right arrow, vertically centred. Only the icon and label are
 * kept as fields, because setAppInfo later fills them from an AppInfoBean. A separate id-to-view
 * map gives findCachedView a lazy lookup cache, which clearViewCache empties.
 */
package com.dalritro.pipi.wallpaper.iconmake.view.config

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.theme.AppInfoBean

import java.util.LinkedHashMap

import unnamed.StringDecoder
import unnamed.intDpToPx

class IconMakeConfigCurrentAppView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    private val iconView: ImageView
    private val labelView: TextView

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        TextView(context).apply {
            layoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                marginStart = 16.intDpToPx(context)
            }
            setTextColor(Color.BLACK)
            textSize = 16f
            text = StringDecoder.decode("")
            this@IconMakeConfigCurrentAppView.addView(this)
        }
        View(context).apply {
            // Zero width with weight 1 makes this spacer take all leftover width, pushing the
            // icon, label and arrow against the end edge.
            layoutParams = LayoutParams(0, 1).apply {
                weight = 1f
            }
            this@IconMakeConfigCurrentAppView.addView(this)
        }
        // Fixed at 20dp square, so icons of any drawable size show at the same size.
        iconView = ImageView(context).apply {
            layoutParams = LayoutParams(20.intDpToPx(context), 20.intDpToPx(context))
            adjustViewBounds = true
            this@IconMakeConfigCurrentAppView.addView(this)
        }
        labelView = TextView(context).apply {
            layoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                leftMargin = 8.intDpToPx()
            }
            textSize = 12f
            setTextColor(Color.BLACK)
            this@IconMakeConfigCurrentAppView.addView(this)
        }
        ImageView(context).apply {
            layoutParams = LayoutParams(12.intDpToPx(context), 12.intDpToPx(context)).apply {
                marginEnd = 16.intDpToPx(context)
            }
            setImageResource(R.mipmap.ic_activity_icon_make_current_app_layout_arrow_right)
            adjustViewBounds = true
            this@IconMakeConfigCurrentAppView.addView(this)
        }
    }

    /**
     * Nothing is cleared first, so each call simply overwrites the icon and label from the bean.
     */
    fun setAppInfo(appInfo: AppInfoBean) {
        iconView.setImageDrawable(appInfo.icon)
        labelView.text = appInfo.label
    }
    
    /**
     * Cached views stay referenced until clearViewCache runs, so a child removed later would still
     * be returned.
     */
    @JvmField
    var onViewCache: MutableMap<Int, View> = LinkedHashMap()

    fun clearViewCache() {
        onViewCache.clear()
    }

    fun findCachedView(id: Int): View? {
        // The non-local return skips getOrPut's store when findViewById gives null, so a missing
        // id is never cached and is searched again on the next call.
        return onViewCache.getOrPut(id) { findViewById<View>(id) ?: return null }
    }
}
