package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context

class SimpleMoonNightDetailView(context: Context) : SuperWidgetDetailView(context)
