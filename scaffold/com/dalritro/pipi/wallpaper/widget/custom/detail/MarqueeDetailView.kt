package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context

class MarqueeDetailView(context: Context) : SuperWidgetDetailView(context)
