/*
 * A compound button that inflates its own layout into this FrameLayout and switches between a row
 * holding an icon and text and a Lottie loading animation. Styled attributes read during
 * construction set the text, icon, icon visibility and text colour. After that, callers move
 * between the two states with showIdle and showLoading. Child views are looked up lazily, so the
 * inflate in init must happen before any of them is touched.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.dalritro.pipi.wallpaper.R

import kotlin.jvm.JvmOverloads

/**
 * 添加小部件
 **/
class AddWidgetButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    private val llButton: LinearLayout by lazy { findViewById<LinearLayout>(R.id.llButton) }
    private val ivIcon: ImageView by lazy { findViewById<ImageView>(com.versatile.bbzmtb.R.id.ivIcon) }
    private val tvText: TextView by lazy { findViewById<TextView>(com.versatile.bbzmtb.R.id.tvText) }
    private val laLoading: LottieAnimationView by lazy { findViewById<LottieAnimationView>(R.id.laLoading) }

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_widget_add_button, this)

        if (attrs != null) {
            val typedArray =
                context.obtainStyledAttributes(attrs, R.styleable.AddWidgetButton)
            // The indices 0 to 3 are positions in the AddWidgetButton styleable array. A missing
            // text attribute becomes an empty string, and a missing icon falls back to the detail
            // play icon.
            val text = typedArray.getString(3) ?: ""
            val icon = typedArray.getResourceId(
                1,
                R.mipmap.icon_play_widget_detail
            )
            val iconVisibility = typedArray.getInt(2,
                View.VISIBLE)
            val textColor = typedArray.getColor(0,
                Color.WHITE
            )
            ivIcon.visibility = iconVisibility
            tvText.setTextColor(textColor)
            setText(text)
            setIcon(icon)
            // Recycled only after every attribute has been read, because the TypedArray is not
            // used again.
            typedArray.recycle()
        }

        // Every instance starts enabled with the button row visible, whether or not attributes
        // were given.
        showIdle()
    }

    fun setIcon(icon: Int) {
        ivIcon.setImageResource(icon)
    }
    fun setIconVisible(iconVisibility: Int) {
        ivIcon.visibility = iconVisibility
    }

    fun setText(text: String) {
        tvText.text = text
    }

    fun showIdle() {
        this.isEnabled = true
        llButton.visibility = VISIBLE
        laLoading.visibility = GONE
    }

    fun showLoading() {
        // The view stays disabled while the animation shows, and only showIdle enables it again.
        this.isEnabled = false
        llButton.visibility = GONE
        laLoading.visibility = VISIBLE
    }


    @JvmField
    var viewCache: MutableMap<Int, View> = mutableMapOf()

    /**
     * 按 id 查找 View，找到后缓存起来
     */
    fun findCachedViewById(id: Int): View? {
        // Only non-null lookups are stored, so an id that is not found is searched again on each
        // call. Stored views stay in the map until clearViewCache is called.
        val map = viewCache
        var view = map[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                map[id] = view
            }
        }
        return view
    }

    fun clearViewCache() {
        viewCache.clear()
    }
}
