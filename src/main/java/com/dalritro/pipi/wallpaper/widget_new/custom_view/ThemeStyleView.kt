/*
 * A horizontal strip of theme previews that reports the chosen WidgetTheme to a single listener.
 * As in the text color picker, setup runs in a posted lambda: it inflates the layout, attaches the
 * adapter and click handler, and loads two color strings. Each string is parsed into a color while
 * binding and painted as the item background. A click maps its position straight to a theme. No
 * selection state is stored here, so the strip never highlights the current theme.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.custom_enum.WidgetTheme
import kotlinx.android.synthetic.main.widget_detail_customization_theme_style.view.*
import unnamed.ColorParser
import unnamed.StringDecoder

class ThemeStyleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    interface ThemeSelectListener {
        fun onThemeSelected(widgetTheme: WidgetTheme)
    }

    private var themeListener: ThemeSelectListener? = null

    fun setListeners(listener: ThemeSelectListener) {
        this.themeListener = listener
    }

    /**
     * Posted so that styleAdapter, declared below, is initialized before these calls use it.
     */
    init {
        post {
            setupRecyclerView()
            bindClickListener()
            loadStyles()
        }
    }

    fun getLayoutHeight(): Int {
        return context.resources.getDimensionPixelOffset(R.dimen.pipi_dp_56)
    }

    //**********************************内部方法🔽***********************************//

    private fun setupRecyclerView() {
        LayoutInflater.from(context)
            .inflate(R.layout.widget_detail_customization_theme_style, this)
        val layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = styleAdapter
    }

    private fun bindClickListener() {
        styleAdapter.setOnItemClickListener { adapter, view, position ->
            val theme = when (position) {
                0 -> {
                    WidgetTheme.THEME1
                }
                else -> {
                    WidgetTheme.THEME2
                }
            }
            themeListener?.onThemeSelected(theme)
        }
    }

    fun loadStyles() {
        // Order matters: the first string is the preview for THEME1 and the second for THEME2,
        // matching the position mapping in the click handler.
        val styles = arrayListOf<String>().apply {
            add(StringDecoder.decode(""))
            add(StringDecoder.decode(""))
        }
        styleAdapter.setList(styles)
    }

    private val styleAdapter = ThemeStyleAdapter()

    inner class ThemeStyleAdapter : BaseQuickAdapter<String, BaseViewHolder>(
        R.layout.widget_detail_customization_theme_style_item, null
    ) {
        public override fun convert(helper: BaseViewHolder, item: String) {
            helper.itemView.findViewById<ImageView>(R.id.themeStyleImageView).apply {
                // The string is parsed on every bind rather than once, and the color fills the
                // background of the item's image view.
                this.setBackgroundColor(ColorParser.parseColorOrDefault(item))
            }
        }
    }
}
