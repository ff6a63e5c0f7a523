/*
 * Renders a quick-start bar home-screen widget. It inflates an ordinary view, fills up to four app
 * slots from the widget's config, and tints its background on larger sizes. It then draws that
 * view into a bitmap and sets it as the background image of a RemoteViews layout picked by the
 * same size code. On the RemoteViews it wires per-slot launch clicks, clock text colors and a root
 * click before pushing the update. All changes to the inflated view must finish before the bitmap
 * is drawn, or they won't appear in the widget.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import com.blankj.utilcode.util.FileUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartBarConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.QuickStartAppBar
import com.dalritro.pipi.wallpaper.widget_new.utils.QuickStartWidgetHelper
import unnamed.BackgroundAlphaSetter
import unnamed.BackgroundColorHelper
import unnamed.BaseWidgetAdapter
import unnamed.ResourceConfigEntity
import unnamed.WidgetInfo
import unnamed.WidgetUtils

class QuickStartBarAdapter(appWidgetId: Int, resourceConfig: ResourceConfigEntity) :
    BaseWidgetAdapter(appWidgetId, resourceConfig, false) {

    override fun bindWidget(
        context: Context,
        appWidgetManager: AppWidgetManager,
        widgetInfo: WidgetInfo,
        resourceConfig: ResourceConfigEntity
    ) {
        // The layout is picked by resourceConfig.code, and any code other than the four listed
        // falls back to the 22 layout. The remote layout chosen further down uses the same
        // mapping, so both must be changed together or the drawn bitmap will not match its host
        // layout.
        val infoView: View = LayoutInflater.from(context).inflate(
            if (resourceConfig.code == WidgetType.Quick_Start_Bar_12.code) {
                R.layout.view_widget_quick_start_bar_12_1
            } else if (resourceConfig.code == WidgetType.Quick_Start_Bar_21.code) {
                R.layout.view_widget_quick_start_bar_21_1
            } else if (resourceConfig.code == WidgetType.Quick_Start_Bar_42.code) {
                R.layout.view_widget_quick_start_bar_42_1
            } else if (resourceConfig.code == WidgetType.Quick_Start_Bar_44.code) {
                R.layout.view_widget_quick_start_bar_44_1
            } else {
                R.layout.view_widget_quick_start_bar_22_1
            }, null
        )
        // When parseConfig returns null, the defaults for this widget code are used, so config is
        // never null from here on.
        val config = resourceConfig.parseConfig(
            QuickStartBarConfig::class.java
        ) ?: QuickStartBarConfig.ofWidgetType(resourceConfig.code)
        // findViewById returns null when an id is not present in the inflated layout, and the safe
        // calls below then skip that slot.
        val appBar1: QuickStartAppBar? = infoView.findViewById(R.id.appBar1)
        val appBar2: QuickStartAppBar? = infoView.findViewById(R.id.appBar2)
        val appBar3: QuickStartAppBar? = infoView.findViewById(R.id.appBar3)
        val appBar4: QuickStartAppBar? = infoView.findViewById(R.id.appBar4)
        val defaultBarWidgetList = QuickStartWidgetHelper.getDefaultBarWidgetList()
        // Only indices 0 to 3 reach a bar, so items past the fourth are silently ignored. An empty
        // barItems list leaves every bar unbound.
        config.barItems.forEachIndexed { index, quickStartApp4DbBean ->
            val matchedDefault = defaultBarWidgetList.find { it.appPackName == quickStartApp4DbBean.appPackName } // appPackName 为准
            // The icon bitmap is decoded only when the local file exists; otherwise null is passed
            // along with fileUrl.
            val appBean = QuickStartAppBean(quickStartApp4DbBean.appPackName,quickStartApp4DbBean.appName,
                if (FileUtils.isFileExists(quickStartApp4DbBean.getPath())) BitmapFactory.decodeFile(quickStartApp4DbBean.getPath()) else null,
                quickStartApp4DbBean.fileUrl,
                matchedDefault?.resId?:0,matchedDefault?.horizontalResId?:0,matchedDefault?.verticalResId?:0
            )
            when (index) {
                0 -> {
                    appBar1?.bindAppBean(appBean)
                }
                1 -> {
                    appBar2?.bindAppBean(appBean)
                }
                2 -> {
                    appBar3?.bindAppBean(appBean)
                }
                3 -> {
                    appBar4?.bindAppBean(appBean)
                }
            }
        }
        // The background is tinted only for codes other than 12 and 21, for example 22, 42 and 44.
        if (resourceConfig.code != WidgetType.Quick_Start_Bar_12.code
            && resourceConfig.code != WidgetType.Quick_Start_Bar_21.code) {
            val ivBg: ImageView? = infoView.findViewById(com.versatile.bbzmtb.R.id.ivBg)
            if (ivBg != null) {
                // The lambda is a fallback that paints ivBg white. Alpha is applied afterwards, so
                // it affects either the configured color or that white default.
                BackgroundColorHelper.applyBackgroundColor(infoView.context, ivBg,config.backgroundColor) {
                    // 使用默认背景
                    ivBg.setBackgroundColor(Color.WHITE)
                }
                
                BackgroundAlphaSetter.applyAlpha(ivBg,config.alpha)
            }
        }

        val remoteViews = createRemoteViews(context,
            if (resourceConfig.code == WidgetType.Quick_Start_Bar_12.code) {
                R.layout.layout_widget_quick_start_bar_12_1
            } else if (resourceConfig.code == WidgetType.Quick_Start_Bar_21.code) {
                R.layout.layout_widget_quick_start_bar_21_1
            } else if (resourceConfig.code == WidgetType.Quick_Start_Bar_42.code) {
                R.layout.layout_widget_quick_start_bar_42_1
            } else if (resourceConfig.code == WidgetType.Quick_Start_Bar_44.code) {
                R.layout.layout_widget_quick_start_bar_44_1
            } else {
                R.layout.layout_widget_quick_start_bar_22_1
            })

        // This walks the same barItems as above, so click areas line up with the bars bound
        // earlier by index. A slot whose shortcut intent is null gets no click handler. Every
        // PendingIntent here uses widgetId as its request code.
        config.barItems.forEachIndexed { index, quickStartApp4DbBean ->
            val intent = WidgetUtils.createShortcutIntent(quickStartApp4DbBean.appPackName)
            intent?.also {
                val pendingIntent = PendingIntent.getActivity(
                    context,
                    widgetId,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
                when (index) {
                    0 -> {
                        remoteViews.setOnClickPendingIntent(R.id.click1,pendingIntent)
                    }
                    1 -> {
                        remoteViews.setOnClickPendingIntent(R.id.click2,pendingIntent)
                    }
                    2 -> {
                        remoteViews.setOnClickPendingIntent(R.id.click3,pendingIntent)
                    }
                    3 -> {
                        remoteViews.setOnClickPendingIntent(R.id.click4,pendingIntent)
                    }
                }
            }
        }
        // 时钟颜色
        // 设置Widget中时间显示的颜色
        if (resourceConfig.code != WidgetType.Quick_Start_Bar_12.code
            && resourceConfig.code != WidgetType.Quick_Start_Bar_21.code
            && resourceConfig.code != WidgetType.Quick_Start_Bar_42.code
        ) {
            // This runs only for codes outside 12, 21 and 42, such as 22 and 44. When
            // textColor.disable is true, the clocks keep the colors set in the layout.
            if (!config.textColor.disable) {
                // 启用时钟颜色，设置为配置颜色
                remoteViews.setTextColor(R.id.textClock1, config.textColor.color)
                remoteViews.setTextColor(R.id.textClock2, config.textColor.color)
                remoteViews.setTextColor(R.id.textClock3, config.textColor.color)
                remoteViews.setTextColor(R.id.textClock4, config.textColor.color)
            }
        }
        // The first two entries of the size list are passed to drawViewToBitmap as the bitmap
        // dimensions, so the list must hold at least two values.
        val sizeList = WidgetUtils.getWidgetSizeFor(context, resourceConfig)
        val bitmap = WidgetUtils.drawViewToBitmap(infoView, sizeList[0], sizeList[1])
        remoteViews.setImageViewBitmap(com.versatile.bbzmtb.R.id.bg, bitmap)
        // A tap on the root outside the slot click areas opens the detail PendingIntent for this
        // widgetId.
        remoteViews.setOnClickPendingIntent(
            com.versatile.bbzmtb.R.id.rootView,
            getDetailPendingIntent(context, widgetId)
        )
        // Nothing is sent to the launcher until this single call, so every RemoteViews change
        // above must happen before it.
        appWidgetManager.updateAppWidget(widgetId, remoteViews)
    }
}
