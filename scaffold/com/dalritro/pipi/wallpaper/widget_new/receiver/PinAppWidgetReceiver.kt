package com.dalritro.pipi.wallpaper.widget_new.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class PinAppWidgetReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {}
}
