package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context

class KulomiDetailView(context: Context) : SuperWidgetDetailView(context) {
    override fun setupLayout() {}
}
