/*
 * Binds each WidgetBean to an item_widget_list row with its name, preview and an add button. The
 * constructor fields are read when the button is clicked, not when the row is bound. If position
 * is set, a click replaces the widget in that slot. Otherwise the click tries to put the widget on
 * the home screen. Analytics events are sent before either path.
 */
package com.dalritro.pipi.wallpaper.widget

import android.os.Build
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.RomUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import com.dalritro.pipi.wallpaper.theme.tutoria.ThemeSetupTutorialDialog
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import unnamed.ValueListener
import unnamed.DialogBuilder
import unnamed.EventTracker
import unnamed.GlideLoader
import unnamed.NotificationIntentChecker
import unnamed.StringDecoder

/**
 * position stays -1 for adding a new widget, and any other value turns every click into an update.
 * theme and widgetInfo only decide which analytics events are sent and what they contain.
 */
class WidgetListAdapter(
    var position: Int = -1,
    var callback: ValueListener<Int>? = null,
    var theme: ThemeBean? = null,
    var widgetInfo: WidgetInfoBean? = null
) : BaseQuickAdapter<WidgetBean, BaseViewHolder>(
    R.layout.item_widget_list), LoadMoreModule {

    private fun requestAddWidget(bean: WidgetBean) {
        NotificationIntentChecker.addWidget(context, bean, callback)
    }

    private fun addWidgetToDesktop(bean: WidgetBean) {
        // Below Android 8.0 (API 26), the direct add is never tried and the tutorial is always
        // shown.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            showTutorialDialog()
        } else {
            // Only these ROMs add the widget directly; all others get the setup tutorial
            if (RomUtils.isHuawei() || RomUtils.isOppo() || StringDecoder.decode("") == RomUtils.getRomInfo().name) {
                requestAddWidget(bean)
            } else {
                showTutorialDialog()
            }
        }
    }

    private fun showTutorialDialog() {
        DialogBuilder.Builder(context)
            .asCustom(ThemeSetupTutorialDialog(context)).show()
    }

    override fun convert(holder: BaseViewHolder, bean: WidgetBean) {
        // The text is set on every bind, with a decoded fallback when name is null.
        holder.itemView.findViewById<TextView>(R.id.tvWidgetName).text = bean.name ?: StringDecoder.decode("")
        if (bean.previewUrl != null) {
            GlideLoader.with(context)
                .load(bean.previewUrl)
                .into(holder.itemView.findViewById<ImageView>(R.id.imgWidgetPre))
        }
        // The listener is replaced on each bind and captures this row's bean.
        holder.itemView.findViewById<TextView>(R.id.tvAddWidget).setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""), EventTracker.buildParams(
                    StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode(""), StringDecoder.decode(""),
                    content = theme?.id?.toString().orEmpty(),
                )
            )
            // This event is sent only when the adapter has neither a theme nor a widgetInfo. Its
            // content is the grid size, so colNum 4 and rowNum 2 give "4*2".
            if (theme == null && widgetInfo == null ) {
                EventTracker.track(
                    StringDecoder.decode(""), EventTracker.buildParams(
                        StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                        content = "${bean.colNum}*${bean.rowNum}",
                        desc = bean.code.orEmpty()
                    )
                )
            }
            // In update mode, the widget at position gets this bean and the callback then receives
            // 300, with no desktop add.
            if (position != -1) {
                NotificationIntentChecker.updateWidget(context, position, bean)
                callback?.call(300)
            } else {
                // This event lists the sub-widget codes of widgetInfo joined together, with null
                // codes as empty strings. It also carries this bean's code, and uses widgetInfo's
                // own code as desc.
                if (widgetInfo != null) {
                    EventTracker.track(
                        StringDecoder.decode(""), EventTracker.buildParams(
                            StringDecoder.decode(""), StringDecoder.decode(""),
                            StringDecoder.decode(""), StringDecoder.decode(""),
                            widgetInfo?.subWidgets?.joinToString(StringDecoder.decode("")) { it.widgetCode.orEmpty() }
                                .orEmpty(), bean.code.orEmpty(),
                            desc = widgetInfo?.widgetCode.orEmpty()
                        )
                    )
                }
                addWidgetToDesktop(bean)
            }
        }
    }
}
