/*
 * Builds in code a titled horizontal picker of icon pattern styles and reports the user's choice.
 * init adds the title and a RecyclerView, then initList sets up a single-check list over five
 * StyleSettings models. A tap checks the item and calls the listener. onChecked copies the check
 * state into model.selected and rebinds, and onBind shows the tick from that flag. resetSelection
 * clears the check from outside without calling the listener.
 */
package com.dalritro.pipi.wallpaper.iconmake.view.config.pattern

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.divider
import com.drake.brv.utils.linear
import com.drake.brv.utils.models
import com.drake.brv.utils.setup
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.databinding.ItemActivityIconMakeConfigPatternStyleBinding
import unnamed.StringDecoder
import unnamed.StyleSettings
import unnamed.intDpToPx

/**
 * 图标图案样式选择：第一项为无图案
 */
class IconMakeConfigPatternStyleView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val recyclerView: RecyclerView
    private var onSelectListener: OnSelectListener? = null

    init {
        orientation = VERTICAL
        gravity = Gravity.START
        val titleView = TextView(context)
        val titleLp = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        // Uses the same 16dp start inset as the list below, so the title and the items line up.
        titleLp.marginStart = intDpToPx(16, context)
        titleView.layoutParams = titleLp
        titleView.setTextColor(Color.BLACK)
        titleView.textSize = 14F
        titleView.text = StringDecoder.decode("")
        addView(titleView)
        recyclerView = RecyclerView(context)
        // Fixed 45dp height for the single row of style icons.
        val recyclerViewLP = LayoutParams(LayoutParams.MATCH_PARENT, intDpToPx(45, context))
        recyclerViewLP.leftMargin = intDpToPx(16, context)
        recyclerViewLP.topMargin = intDpToPx(16, context)
        recyclerView.layoutParams = recyclerViewLP
        recyclerView.overScrollMode = OVER_SCROLL_NEVER
        addView(recyclerView)
        initList()
    }

    private fun initList() {
        recyclerView.linear(RecyclerView.HORIZONTAL).divider {
            setDivider(intDpToPx(12, context), false)
        }.setup {
            // Checking one item unchecks the one checked before, so at most one style is selected.
            singleMode = true
            addType<StyleSettings>(R.layout.item_activity_icon_make_config_pattern_style)
            onClick(R.id.fl_config_pattern_style) {
                val model = getModel<StyleSettings>()
                // Tapping the style that is already selected does nothing, so the listener fires
                // only on a change.
                if (!model.selected) {
                    setChecked(layoutPosition, true)
                    onSelectListener?.onItemSelected(model)
                }
            }
            onChecked { position, isChecked, _ ->
                val model = getModel<StyleSettings>(position)
                // Rebinds only the rows whose flag actually changed, and that rebind refreshes the
                // tick.
                if (model.selected != isChecked) {
                    model.selected = isChecked
                    notifyItemChanged(position)
                }
            }
            onBind {
                val model = getModel<StyleSettings>()
                val itemBinding = ItemActivityIconMakeConfigPatternStyleBinding.bind(itemView)
                itemBinding.selectedIcon.visibility = if (model.selected) View.VISIBLE else View.GONE
                itemBinding.patternStyleIcon.setImageResource(model.resId)
            }
        }
        // The order sets the positions: the first model is index 0 and the four pattern images
        // follow at 1 to 4.
        recyclerView.models = listOf(
            StyleSettings(),
            StyleSettings(R.mipmap.ic_icon_make_pattern_1),
            StyleSettings(R.mipmap.ic_icon_make_pattern_2),
            StyleSettings(R.mipmap.ic_icon_make_pattern_3),
            StyleSettings(R.mipmap.ic_icon_make_pattern_4),
        )
    }

    fun setOnSelectListener(listener: OnSelectListener) {
        onSelectListener = listener
    }

    fun resetSelection() {
        // Unchecks through onChecked, which clears every selected flag; onSelectListener is not
        // called.
        recyclerView.bindingAdapter.checkedAll(false)
    }

    interface OnSelectListener {
        fun onItemSelected(style: StyleSettings)
    }
}
