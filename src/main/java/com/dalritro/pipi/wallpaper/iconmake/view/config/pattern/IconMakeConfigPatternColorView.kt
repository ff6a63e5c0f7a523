/*
 * Builds a vertical panel with a title text above a horizontal, single-choice row of color
 * swatches filled from ColorOption.createDefaultColors(). A click on an unselected swatch checks
 * it through the adapter, then reports the model to onSelectListener. The adapter's onChecked
 * callback keeps each model's selected flag in step and redraws only that row. clearSelection and
 * scrollToSelected act on the adapter's checked state. recyclerView must be assigned in init
 * before initList runs, since initList configures it.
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
import com.drake.brv.utils.*
import com.noober.background.drawable.DrawableCreator
import com.dalritro.pipi.wallpaper.R
import unnamed.ColorOption
import unnamed.ColorParser
import unnamed.StringDecoder
import unnamed.intDpToPx
import unnamed.intDpToPxFloat

class IconMakeConfigPatternColorView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val recyclerView: RecyclerView
    /**
     * While this is null, selections still update the list but nobody is notified.
     */
    var onSelectListener: OnSelectListener? = null

    init {
        orientation = VERTICAL
        gravity = Gravity.START
        // 创建title
        val titleView = TextView(context)
        val titleLp = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        titleLp.marginStart = intDpToPx(16, context)
        titleView.layoutParams = titleLp
        titleView.setTextColor(Color.BLACK)
        titleView.textSize = 14F
        titleView.text = StringDecoder.decode("")
        addView(titleView)
        // 创建recycler view
        recyclerView = RecyclerView(context)
        // Height works out to 45 - 11 = 34dp.
        val recyclerViewLP = LayoutParams(
            LayoutParams.MATCH_PARENT, intDpToPx(45 - 11, context)
        )
        recyclerViewLP.leftMargin = intDpToPx(16, context)
        recyclerViewLP.topMargin = intDpToPx(16, context)
        recyclerView.layoutParams = recyclerViewLP
        // Turns off the overscroll glow at the row's ends.
        recyclerView.overScrollMode = OVER_SCROLL_NEVER
        addView(recyclerView)
        initList()
    }

    private fun initList() {
        recyclerView.linear(RecyclerView.HORIZONTAL).divider {
            setDivider(intDpToPx(12, context), false)
        }.setup {
            //单选
            singleMode = true
            //设置Model和Item的绑定关系
            addType<ColorOption>(R.layout.item_activity_icon_make_config_pattern_color)
            //监听Item子View的点击事件
            onClick(R.id.fl_config_pattern_color) {
                val model = getModel<ColorOption>()
                //根据position刷新
                if (!model.selected) {
                    // With singleMode on, checking this item through the adapter lets it drop the
                    // previous check.
                    setChecked(layoutPosition, true)
                    notifySelect(model)
                }
            }
            //监听是否选中状态发生改变
            onChecked { position: Int, isChecked: Boolean, _: Boolean ->
                val model = getModel<ColorOption>(position)
                //避免重复赋值
                if (model.selected != isChecked) {
                    model.selected = isChecked
                    //根据position刷新
                    notifyItemChanged(position)
                }
            }
            //在绑定ViewHolder阶段回调
            onBind {
                val model = getModel<ColorOption>()
                val selectedIV = findView<View>(R.id.iv_selected)
                // Relies on model.selected, which onChecked keeps equal to the adapter's checked
                // state.
                selectedIV.visibility = if (model.selected) View.VISIBLE else View.GONE
                val colorView = findView<View>(R.id.view_config_pattern_color)
                val drawableCreator = DrawableCreator.Builder()
                // Only a colorStr equal to this decoded value gets a 1dp black outline drawn
                // around its fill.
                if (model.colorStr == StringDecoder.decode("")) {
                    drawableCreator.setStrokeColor(Color.BLACK).setStrokeWidth(intDpToPxFloat(1, context))
                }
                // The fill is set after the optional stroke, so both end up in the same drawable.
                drawableCreator.setSolidColor(ColorParser.parseColorOrDefault(model.colorStr))
                drawableCreator
                    .setCornersRadius(intDpToPxFloat(30, context))
                colorView.background = drawableCreator.build()
            }
        }
        recyclerView.models = ColorOption.createDefaultColors()
    }

    private fun notifySelect(model: ColorOption) {
        onSelectListener?.onSelect(model)
    }

    interface OnSelectListener {
        fun onSelect(model: ColorOption)
    }

    fun clearSelection() {
        // Only unchecks items; notifySelect is called solely from the click handler, so the
        // listener hears nothing here.
        recyclerView.bindingAdapter.checkedAll(false)
    }

    fun scrollToSelected() {

        // Returns early when nothing is checked, so checkedPosition[0] below is never read from an
        // empty list.
        if (recyclerView.bindingAdapter.getCheckedModels<Any>().isEmpty()) {
            return
        }
        recyclerView.scrollToPosition(recyclerView.bindingAdapter.checkedPosition[0])

    }
}
