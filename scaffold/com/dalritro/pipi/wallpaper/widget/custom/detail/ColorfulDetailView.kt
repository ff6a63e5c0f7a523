package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context

class ColorfulDetailView(context: Context) : SuperWidgetDetailView(context)
