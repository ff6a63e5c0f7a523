/*
 * Builds a home-screen widget that shows a fan in three layers. The background image view is
 * inflated off-screen, given the saved color and alpha, and captured as a bitmap. The base, blade
 * and cover images for the widget's code are then set as resources in a second RemoteViews. That
 * RemoteViews is nested in an animation-container layout and pushed with updateAppWidget. Tapping
 * the root opens the detail PendingIntent for this widget id.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.CreativityConfig
import unnamed.BackgroundAlphaSetter
import unnamed.BackgroundColorHelper
import unnamed.BaseWidgetAdapter
import unnamed.ResourceConfigEntity
import unnamed.WidgetInfo
import unnamed.WidgetUtils

/**
 * 风扇创意部件适配器：背景画成位图，风扇底座、扇叶、罩子放进动画容器
 */
class CreativityFanAdapter(
    appWidgetId: Int,
    widgetInfo: ResourceConfigEntity
) : BaseWidgetAdapter(appWidgetId, widgetInfo, false) {

    override fun bindWidget(
        context: Context,
        appWidgetManager: AppWidgetManager,
        info: WidgetInfo,
        widgetInfo: ResourceConfigEntity
    ) {
        val rootView = LayoutInflater.from(context).inflate(R.layout.view_widget_creativity_fan_22_1, null)
        // Uses the default config for the code when parseConfig returns null.
        val config = widgetInfo.parseConfig(CreativityConfig::class.java)
            ?: CreativityConfig.create(widgetInfo.code)
        // A separate default is always built so its background resource is at hand even when
        // config came from storage.
        val reserveConfig = CreativityConfig.create(widgetInfo.code)
        rootView.findViewById<ImageView>(R.id.ivBg).apply {
            // The lambda puts the default config's background resource on the same image view.
            BackgroundColorHelper.loadBackground(context, this, config.backgroundColor) {
                this.setImageResource(reserveConfig.backgroundColor.resId)
            }
            BackgroundAlphaSetter.applyAlpha(this, config.alpha)
        }

        val fanViews = createRemoteViews(context, R.layout.layout_widget_creativity_fan_22_1)
        // The inflated view is never attached to a window, so only its captured bitmap reaches the
        // RemoteViews.
        fanViews.setImageViewBitmap(R.id.bg, WidgetUtils.captureViewForWidget(rootView, widgetInfo))
        // Picks three image ids by code. Any code other than the Fan3 and Fan2 codes gets the Fan1
        // set, unknown codes included. The order is fixed: index 0 is the base, 1 the blade and 2
        // the cover layer, matching the three setImageViewResource calls below.
        val images = when (widgetInfo.code) {
            WidgetType.Creativity_Fan3_22.code -> intArrayOf(
                R.mipmap.img_widget_creativity_fan3_22_4, R.mipmap.img_widget_creativity_fan3_22_3, R.mipmap.img_widget_creativity_fan3_22_2
            )
            WidgetType.Creativity_Fan2_22.code -> intArrayOf(
                R.mipmap.img_widget_creativity_fan2_22_4, R.mipmap.img_widget_creativity_fan2_22_3, R.mipmap.img_widget_creativity_fan2_22_2
            )
            else -> intArrayOf(
                R.mipmap.img_widget_creativity_fan1_22_4, R.mipmap.img_widget_creativity_fan1_22_3, R.mipmap.img_widget_creativity_fan1_22_2
            )
        }
        fanViews.setImageViewResource(R.id.ivFanBase, images[0])
        fanViews.setImageViewResource(R.id.ivFan, images[1])
        fanViews.setImageViewResource(R.id.ivFanLayer, images[2])
        fanViews.setOnClickPendingIntent(R.id.rootView, getDetailPendingIntent(context, widgetId))

        // Clearing the container before addView leaves it holding exactly one copy of fanViews in
        // this update.
        val renderRemoteViews = createRemoteViews(context, R.layout.layout_widget_anim_container_22).apply {
            removeAllViews(R.id.flAnimationContainer)
            addView(R.id.flAnimationContainer, fanViews)
        }
        appWidgetManager.updateAppWidget(widgetId, renderRemoteViews)
    }
}
