/*
 * A horizontal strip of color swatches for choosing a widget text color. Setup is deferred with
 * post: it inflates the layout, attaches the inner adapter to the RecyclerView, wires clicks, and
 * fills the adapter with the fixed palette. A tap stores the selected position in the adapter,
 * redraws every row, logs a tracking event and hands the tapped ColorBean to the registered
 * listener. Callers can also sync the highlight from an EditConfig.TextColor through selectColor.
 * The adapter keeps the selection index and, when binding, draws either a disabled image or the
 * plain color.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import unnamed.ColorParser
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import de.hdodenhof.circleimageview.CircleImageView
import kotlinx.android.synthetic.main.widget_detail_customization_text_color.view.*
import unnamed.EventTracker
import unnamed.StringDecoder

class TextColorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    interface ColorSelectListener {
        fun onColorSelected(colorBean: ColorBean)
    }

    /**
     * Only one listener is kept; each setListeners call replaces the previous one, and clicks
     * before any call are just not forwarded.
     */
    private var colorListener: ColorSelectListener? = null

    fun setListeners(listener: ColorSelectListener) {
        this.colorListener = listener
    }

    /**
     * Fixed palette; list order is the adapter position, so selectColor and click handling both
     * index into this order. The first entry passes an extra true argument to ColorBean, while the
     * rest use its default.
     */
    private val colors = arrayListOf(
        ColorBean(ColorParser.parseColorOrDefault(StringDecoder.decode("")), true),
        ColorBean(ColorParser.parseColorOrDefault(StringDecoder.decode(""))),
        ColorBean(ColorParser.parseColorOrDefault(StringDecoder.decode(""))),
        ColorBean(ColorParser.parseColorOrDefault(StringDecoder.decode(""))),
        ColorBean(ColorParser.parseColorOrDefault(StringDecoder.decode(""))),
        ColorBean(ColorParser.parseColorOrDefault(StringDecoder.decode(""))),
        ColorBean(ColorParser.parseColorOrDefault(StringDecoder.decode(""))),
        ColorBean(ColorParser.parseColorOrDefault(StringDecoder.decode(""))),
        ColorBean(ColorParser.parseColorOrDefault(StringDecoder.decode(""))),
        ColorBean(ColorParser.parseColorOrDefault(StringDecoder.decode(""))),
        ColorBean(ColorParser.parseColorOrDefault(StringDecoder.decode(""))),
        ColorBean(ColorParser.parseColorOrDefault(StringDecoder.decode(""))),
        ColorBean(ColorParser.parseColorOrDefault(StringDecoder.decode(""))),
        ColorBean(ColorParser.parseColorOrDefault(StringDecoder.decode(""))),
        ColorBean(ColorParser.parseColorOrDefault(StringDecoder.decode(""))),
        ColorBean(ColorParser.parseColorOrDefault(StringDecoder.decode(""))),
        ColorBean(ColorParser.parseColorOrDefault(StringDecoder.decode(""))),
    )

    init {
        // Deferred because colorAdapter is declared further down and is only initialized after
        // this init block runs; by the time the posted lambda executes, construction has finished
        // and the adapter exists.
        post {
            // Must come first: it inflates the layout that provides recyclerView and attaches the
            // adapter that the next two calls use.
            setupRecyclerView()
            bindClickListener()
            loadColors()
        }
    }

    fun getLayoutHeight(): Int {
        return context.resources.getDimensionPixelOffset(R.dimen.pipi_dp_102)
    }

    //**********************************内部方法🔽***********************************//

    private fun setupRecyclerView() {
        LayoutInflater.from(context)
            .inflate(R.layout.widget_detail_customization_text_color, this)
        val layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = colorAdapter
    }

    private fun bindClickListener() {
        colorAdapter.setOnItemClickListener { adapter, view, position ->
            colorAdapter.setSelectedPosition(position)
            // A full refresh is needed so the previously selected row also rebinds and hides its
            // selection ring, not only the tapped row.
            colorAdapter.notifyDataSetChanged()
            // Source and widget code fall back to an empty string when no unlock info is present
            // or the weakly held activity has already been released.
            EventTracker.event(
                StringDecoder.decode(""),
                EventTracker.buildEventParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    source = WidgetDetailAct.getUnlockInfo()?.weakAct?.get()?.buildTipText()
                        ?: "",
                    widgetCode = WidgetDetailAct.getUnlockInfo()?.currentWidgetCode
                        ?: ""
                )
            )
            colorListener?.onColorSelected(colorAdapter.data[position])
        }
    }

    fun loadColors() {
        colorAdapter.setList(colors)
    }

    fun selectColor(editConfig: EditConfig.TextColor) {
        // Matches on the color int only; with duplicate colors the first index wins, and no match
        // gives -1.
        val selectedIndex = colors.indexOfFirst { it.color == editConfig.textColor.color }
        // -1 never equals a layout position, so no row shows the ring. A disabled config clears
        // the highlight even when its color is in the palette.
        if (selectedIndex < 0 || editConfig.textColor.disable) {
            // 没找到或已禁用
            colorAdapter.setSelectedPosition(-1)
            colorAdapter.notifyDataSetChanged()
        } else {
            colorAdapter.setSelectedPosition(selectedIndex)
            colorAdapter.notifyDataSetChanged()
        }
    }

    private val colorAdapter = ColorAdapter()

    inner class ColorAdapter : BaseQuickAdapter<ColorBean, BaseViewHolder>(
        R.layout.widget_detail_customization_text_color_item, null
    ) {
        // Starts at a value that no row position can equal, so nothing is highlighted until a
        // click or selectColor sets it.
        private var selectedPosition: Int = -1000

        fun setSelectedPosition(position: Int) {
            selectedPosition = position
        }

        fun getSelectedPosition(): Int {
            return selectedPosition
        }

        public override fun convert(helper: BaseViewHolder, item: ColorBean) {
            val selectedView = helper.itemView.findViewById<CircleImageView>(R.id.colorSelectAble)
            // The ring appears only on the selected row, and only if that item is not disabled.
            if (helper.layoutPosition == selectedPosition && !item.disable) {
                selectedView.visibility = View.VISIBLE
            } else {
                selectedView.visibility = View.GONE
            }
            // Disabled items show a fixed image in place of a color fill.
            if (item.disable) {
                helper.itemView.findViewById<ImageView>(R.id.colorImageView)
                    .setBackgroundResource(R.mipmap.img_widget_config_disable)
            } else {
                helper.itemView.findViewById<ImageView>(R.id.colorImageView)
                    .setBackgroundColor(item.color)
            }
        }
    }

}
