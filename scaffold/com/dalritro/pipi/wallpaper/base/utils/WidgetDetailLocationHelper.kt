package com.dalritro.pipi.wallpaper.base.utils

import android.content.Context
import androidx.core.util.Consumer
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean

internal class WidgetDetailLocationHelper(private val context: Context) {
    fun requestLocation(locationCb: Consumer<LocationBean>, errorCb: Consumer<Int>) {}
}
