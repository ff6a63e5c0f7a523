/*
 * Shows a list of widget config views, each inside a card whose layout is chosen by the item's
 * controller category. getDefItemViewType maps the category to one of three layout ids, and
 * onCreateDefViewHolder inflates that id directly. convert then sets the card's side margins,
 * inflates the item's own view into the WidgetScaleLayout container and attaches it there. The
 * first and last cards get an outer margin from calcCardSideMargin so they sit centred on screen,
 * while inner cards use 20dp on both sides.
 */
package com.dalritro.pipi.wallpaper.widget_new.adapter

import android.view.ViewGroup
import androidx.cardview.widget.CardView
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.custom_view.WidgetScaleLayout
import unnamed.BaseWidgetConfigView
import unnamed.StringDecoder

/**
 * @Description 创意组件详情列表adapter
 */
class WidgetDetailListAdapter : BaseQuickAdapter<BaseWidgetConfigView, BaseViewHolder>(0) {

    /**
     * The view type returned by getDefItemViewType is itself a layout resource id, so it is passed
     * straight through as the layout to inflate.
     */
    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return createBaseViewHolder(parent, viewType)
    }

    override fun getDefItemViewType(position: Int): Int {
        // Any category that matches neither decoded string falls back to the 22 layout.
        return when (data[position].controller.category) {
            StringDecoder.decodeString("") -> R.layout.item_widget_detail_list_42
            StringDecoder.decodeString("") -> R.layout.item_widget_detail_list_44
            else -> R.layout.item_widget_detail_list_22
        }
    }

    override fun convert(holder: BaseViewHolder, item: BaseWidgetConfigView) {
        val cardView = holder.itemView.findViewById<CardView>(R.id.cdRootView)
        // Margins depend on the holder's layout position, so they are set again on every bind of a
        // recycled card.
        applyCardMargins(holder, cardView, item)
        val container = holder.itemView.findViewById<WidgetScaleLayout>(
            dev.utils.R.id.container
        )
        // The item inflates and fills its own view against the container, and getView then returns
        // the root that gets attached.
        item.inflateView(context, container)
        item.initData(context)
        val rootView = item.getView()
        container.setCategory(item.controller.category)
        // Clearing the container first makes a recycled holder show only the current item's view.
        container.removeAllViews()
        // 先从原父布局中移除，才能添加到当前容器
        if (rootView.parent is ViewGroup) {
            (rootView.parent as ViewGroup).removeAllViews()
        }
        container.addView(rootView)
        // Each bind replaces the listener, so a recycled container refreshes only the item it was
        // last bound to.
        container.onWindowVisibilityChangedListener = (object :
            WidgetScaleLayout.WindowVisibilityListener {
            override fun onWindowVisibilityChanged(visibility: Int) {
                item.refresh()
            }
        })
    }

    private fun applyCardMargins(
        holder: BaseViewHolder,
        cardView: CardView,
        item: BaseWidgetConfigView
    ) {
        val layoutParams = cardView.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        // With 5 items, position 0 gets the outer margin on the left and 20dp on the right,
        // position 4 gets the reverse, and positions 1 to 3 get 20dp on each side. With a single
        // item, position 0 matches the first branch, so only its left margin is the outer one.
        when (holder.layoutPosition) {
            0 -> layoutParams.setMargins(
                calcCardSideMargin(item),
                0,
                context.resources.getDimensionPixelSize(R.dimen.pipi_dp_20), 0
            )

            data.size - 1 -> layoutParams.setMargins(
                context.resources.getDimensionPixelSize(R.dimen.pipi_dp_20),
                0,
                calcCardSideMargin(item),
                0
            )

            else -> layoutParams.setMargins(
                context.resources.getDimensionPixelSize(R.dimen.pipi_dp_20), 0,
                context.resources.getDimensionPixelSize(R.dimen.pipi_dp_20), 0
            )
        }
        // Assigning the params back makes the card lay out again with the changed margins.
        cardView.layoutParams = layoutParams
    }

    // 首尾卡片的外侧边距，使其在屏幕中居中
    private fun calcCardSideMargin(item: BaseWidgetConfigView): Int {
        // The margin is half the screen width left over beside the card. For example, on a 1080px
        // screen where pipi_dp_130 resolves to 390px, the margin is (1080 - 390) / 2 = 345px.
        return when (item.controller.category) {
            StringDecoder.decodeString("") -> {
                (ScreenUtils.getScreenWidth() - context.resources.getDimensionPixelSize(R.dimen.pipi_dp_274)) / 2
            }

            StringDecoder.decodeString("") -> {
                (ScreenUtils.getScreenWidth() - context.resources.getDimensionPixelSize(R.dimen.pipi_dp_276)) / 2
            }

            else -> {
                (ScreenUtils.getScreenWidth() - context.resources.getDimensionPixelSize(R.dimen.pipi_dp_130)) / 2
            }
        }
    }
}
