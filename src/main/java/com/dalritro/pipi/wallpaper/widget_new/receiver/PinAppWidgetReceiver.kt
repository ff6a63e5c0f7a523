/*
 * Receives the broadcast sent after a widget is pinned to the home screen. It checks the action,
 * reads two widget ids from the extras, stores the pairing in NewAppWidgetManager, shows a toast
 * and posts a WidgetUpdateEvent so open screens refresh.
 */
package com.dalritro.pipi.wallpaper.widget_new.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager

import org.greenrobot.eventbus.EventBus

import unnamed.Logger2
import unnamed.StringDecoder
import unnamed.WidgetUpdateEvent

/**
 * 设置桌面小部件后，回调
 */
class PinAppWidgetReceiver : BroadcastReceiver() {
    companion object {
        @JvmField
        val ACTION_PIN_WIDGET = StringDecoder.decode("")

    }

    override fun onReceive(context: Context?, intent: Intent?) {
        if (context == null) return
        if (intent == null) return
        if (intent.action != ACTION_PIN_WIDGET) return
        // Both extras default to -1. A broadcast missing either id is dropped before anything is
        // stored.
        val newWidgetId = intent.getIntExtra(StringDecoder.decode(""), -1)
        val widgetId = intent.getIntExtra(StringDecoder.decode(""), -1)
        if (newWidgetId == -1 || widgetId == -1) return
        Logger2.log(StringDecoder.decode(""), StringDecoder.decode(""))
        Logger2.log(
            StringDecoder.decode(""),
            "${StringDecoder.decode("")}$newWidgetId${StringDecoder.decode("")}$widgetId"
        )

        // The pairing is stored before the event is posted, so subscribers that react to
        // WidgetUpdateEvent can already find the new widget id.
        NewAppWidgetManager.insertWidget(newWidgetId, widgetId)
        ToastUtils.showShort(StringDecoder.decode(""))
        // 更新UI
        EventBus.getDefault().post(WidgetUpdateEvent(widgetId, newWidgetId))
    }
}
