/*
 * Renders the flying spaceman creativity widget. It draws the configured background and alpha onto
 * an inflated view that is never shown, then captures that view into a bitmap. The bitmap becomes
 * the bg image of a RemoteViews, which gets a click intent for the detail screen and is then
 * pushed to the AppWidgetManager. When parsing gives null, or the background colour cannot be
 * loaded, defaults built from the widget code are used.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.CreativityConfig
import unnamed.BackgroundAlphaSetter
import unnamed.BackgroundColorHelper
import unnamed.BaseWidgetAdapter
import unnamed.ResourceConfigEntity
import unnamed.WidgetInfo
import unnamed.WidgetUtils

class CreativityFlyingSpacemanAdapter(
    appWidgetId: Int,
    widgetInfo: ResourceConfigEntity,
) : BaseWidgetAdapter(appWidgetId, widgetInfo,false) {


    override fun bindWidget(
        context: Context,
        appWidgetManager: AppWidgetManager,
        remoteViews: WidgetInfo,
        widgetInfo: ResourceConfigEntity
    ) {
        // The view is inflated with a null parent and serves only as an off-screen canvas.
        val rootView = LayoutInflater.from(context)
            .inflate(
                R.layout.layout_widget_custom_remote_temple_22,
                null
            )
        // A null parse result falls back to the defaults for this widget code, so later steps can
        // read config without a null check.
        var config = widgetInfo.parseConfig(CreativityConfig::class.java)
        if (config == null) {
            config =
                CreativityConfig.create(widgetInfo.code)
        }

        /*兜底的配置*/
        val reserveConfig =
            CreativityConfig.create(widgetInfo.code)

        rootView.findViewById<ImageView>(R.id.bg).apply {
            // The lambda sets the default config's background resource on this view, as the
            // fallback for the configured colour.
            BackgroundColorHelper.loadBackground(
                context, this, config.backgroundColor
            ) {
                this.setImageResource(
                    reserveConfig.backgroundColor.resId
                )
            }
            // Alpha is set on the view and not on the bitmap, so the capture below already
            // includes it.
            BackgroundAlphaSetter.applyAlpha(
                this,
                config.alpha
            )
        }


        val renderRemoteViews = createRemoteViews(
            context,
            R.layout.layout_widget_creativity_flying_spaceman_22_1
        ).apply {
            // The capture runs inside apply, after all background and alpha work on rootView is
            // done.
            setImageViewBitmap(
                R.id.bg,
                WidgetUtils.captureViewForWidget(
                    rootView, widgetInfo
                )
            )
        }
        renderRemoteViews.setOnClickPendingIntent(
            R.id.rootView,
            getDetailPendingIntent(context, widgetId) //此处为部件详情的pendingIntent
        )
        // Only this call makes the new layout visible, replacing whatever this widgetId showed
        // before.
        appWidgetManager.updateAppWidget(
            widgetId,
            renderRemoteViews
        )


    }
}
