/*
 * Draws a home-screen widget that shows an avatar, a battery reading, a line of text and a tinted
 * background, by inflating an ordinary layout off screen, filling it from the widget's saved
 * settings, and sending a bitmap snapshot of it through RemoteViews. bindWidget stores the context
 * and draws once. Later device status events on the main thread redraw it with the same context.
 * Redraws before the first bind do nothing, because no context is stored yet.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelSmartConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.XPanelSmartView

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.BackgroundAlphaSetter
import unnamed.BackgroundColorHelper
import unnamed.BaseWidgetAdapter
import unnamed.DeviceStatusEvent
import unnamed.ResourceConfigEntity
import unnamed.StringDecoder
import unnamed.WidgetInfo
import unnamed.WidgetUtils

class XPanelSmartAdapter(appWidgetId: Int, config: ResourceConfigEntity) : BaseWidgetAdapter(appWidgetId, config) {

    /**
     * Set in bindWidget and kept for redraws started by events, which carry no context of their
     * own.
     */
    private var widgetContext: Context? = null

    /**
     * Only status entries matching one of the listed keys redraw the widget, and each match draws
     * it again, so an event with several matches draws more than once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(r: DeviceStatusEvent) {
        for (string in r.status) {
            when (string) {
                StringDecoder.decode("") -> {
                    refresh()
                }
                StringDecoder.decode("") -> {
                    refresh()
                }
                StringDecoder.decode("") -> {
                    refresh()
                }
            }
        }
    }

    override fun bindWidget(context: Context, appWidgetManager: AppWidgetManager, widgetInfo: WidgetInfo, config: ResourceConfigEntity) {
        widgetContext = context

        refresh()
    }

    private fun refresh() {
        // Null until bindWidget has run.
        val context = widgetContext ?: return

        val bgView = LayoutInflater.from(context).inflate(R.layout.view_widget_xpanel_smart_42_1, null)

        // Saved settings that are missing or unreadable fall back to the defaults, so the fields
        // below can be read without null checks.
        val xPanelSmartConfig = widgetInfo.parseConfig(XPanelSmartConfig::class.java) ?: XPanelSmartConfig.createDefault()

        val defaultConfig = XPanelSmartConfig.createDefault()

        val bgImageView = bgView.findViewById<ImageView>(com.versatile.bbzmtb.R.id.bg)
        // If the saved colour cannot be applied, the callback shows the default background image
        // instead.
        BackgroundColorHelper.getCurrentColor(context, bgImageView, xPanelSmartConfig.backgroundColor,
                { bgImageView.setImageResource(defaultConfig.backgroundColor.resId) })
        BackgroundAlphaSetter.getCurrentDarkMask(bgImageView, xPanelSmartConfig.alpha)

        val smartView = bgView.findViewById<XPanelSmartView>(R.id.smartView)
        val xPanelSmartStorage = NewAppWidgetManager.monitorState
        smartView.setAvatar(xPanelSmartConfig.avatar.customAvatarBean)
        smartView.setBattery(xPanelSmartStorage.getColumn)
        smartView.setText(xPanelSmartConfig.text.text)
        // When custom text colour is switched off, the default colour is used even if a colour
        // value is saved.
        if (xPanelSmartConfig.textColor.disable) {
            smartView.setTextColor(defaultConfig.textColor.color)
        } else {
            smartView.setTextColor(xPanelSmartConfig.textColor.color)
        }

        val remoteViews = createRemoteViews(context, R.layout.layout_widget_custom_remote_temple_42)
        // RemoteViews cannot hold the custom view itself, so the whole inflated layout is drawn to
        // a bitmap sized for this widget and shown as the background image.
        remoteViews.setImageViewBitmap(com.versatile.bbzmtb.R.id.bg, WidgetUtils.captureViewForWidget(bgView, widgetInfo))
        remoteViews.setOnClickPendingIntent(com.versatile.bbzmtb.R.id.rootView, getDetailPendingIntent(context, widgetId))

        val appWidgetManager = AppWidgetManager.getInstance(context)
        appWidgetManager.updateAppWidget(widgetId, remoteViews)
    }

}
