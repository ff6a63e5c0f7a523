/*
 * A vertical layout that builds a title label and a rounded preview label in code, and turns each
 * tap on the preview into a callback carrying the shared item config. init creates both views,
 * stores the preview in actionButton, adds them in that order, then binds the click. onButtonClick
 * logs and hands item to onUpdateListener through dispatchUpdate. refresh resets item in place, so
 * every callback passes the same object. findView caches lookups by id in cachedViews until
 * clearViewCache empties them.
 */
package com.dalritro.pipi.wallpaper.iconmake.view.config.text

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.noober.background.drawable.DrawableCreator
import java.util.LinkedHashMap
import unnamed.ColorParser
import unnamed.intDpToPx
import unnamed.intDpToPxFloat
import unnamed.IconTextConfig
import unnamed.StringDecoder
import unnamed.ViewStyleUtil

class IconMakeConfigTextStyleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    interface OnUpdateListener {
        fun onUpdate(config: IconTextConfig)
    }

    // 公共接口
    var onUpdateListener: OnUpdateListener? = null
    val item = IconTextConfig(
        "",
        IconMakeConfigTextStyleFontFamily.DEFAULT
    )

    /**
     * Assigned once in init to the preview label; it must be set before bindClick runs, because
     * bindClick reads it.
     */
    private val actionButton: TextView

    // 控件缓存
    @JvmField
    var cachedViews: MutableMap<Int, View> = LinkedHashMap()

    private fun bindClick() {
        actionButton.setOnClickListener {
            onButtonClick(it)
        }
    }

    init {
        orientation = VERTICAL
        gravity = Gravity.START

        // Create elements with proper sizing and attributes
        val titleText = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                // 16dp start margin, matching the preview label's 16dp left margin so both line
                // up.
                marginStart = intDpToPx(16, context)
            }
            setTextColor(Color.BLACK)
            textSize = 14f
            ViewStyleUtil.applyStyle(this, true)
            text = StringDecoder.decode("")
        }

        val previewText = TextView(context).apply {
            // Fixed size of 328 by 52 dp, converted to pixels for this context's display density.
            layoutParams = LinearLayout.LayoutParams(
                intDpToPx(328, context),
                intDpToPx(52, context)
            ).apply {
                topMargin = intDpToPx(16, context)
                leftMargin = intDpToPx(16, context)
            }
            background = DrawableCreator.Builder()
                .setSolidColor(ColorParser.parseColorOrDefault(StringDecoder.decode("")))
                .setCornersRadius(intDpToPxFloat(8, context))
                .build()
            gravity = Gravity.CENTER
            setTextColor(ColorParser.parseColorOrDefault(StringDecoder.decode("")))
            textSize = 12f
            text = StringDecoder.decode("")
        }

        // The preview label doubles as the clickable button.
        actionButton = previewText

        addView(titleText)
        addView(actionButton)

        // Binding runs last, after actionButton has been assigned.
        bindClick()
    }

    private fun onButtonClick(view: View) {
        ColorParser.debugLog(StringDecoder.decode(""))


        // 通知监听器
        dispatchUpdate(item)
    }

    private fun dispatchUpdate(item: IconTextConfig) {
        // With no listener set, the update is dropped.
        onUpdateListener?.onUpdate(item)
    }

    fun clearViewCache() {
        cachedViews.clear()
    }

    fun refresh() {
        // Resets fields on the same instance; since item is a val, listeners already holding it
        // see the reset values.
        item.reset()
    }

    fun findView(id: Int): View? {
        // A cache hit returns at once; on a miss, the findViewById result is cached only when
        // non-null, so an absent id is searched again on every call.
        return cachedViews[id] ?: findViewById<View>(id).also {
            if (it != null) {
                cachedViews[id] = it
            }
        }
    }

}
