package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context

class iOSDetailView(context: Context) : SuperWidgetDetailView(context) {
    override fun setupLayout() {}
}
