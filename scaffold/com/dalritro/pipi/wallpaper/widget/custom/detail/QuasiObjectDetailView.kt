package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context

class QuasiObjectDetailView(context: Context) : SuperWidgetDetailView(context) {
    override fun setupLayout() {}
}
