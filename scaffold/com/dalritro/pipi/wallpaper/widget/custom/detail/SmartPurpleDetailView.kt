package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context

class SmartPurpleDetailView(context: Context) : SuperWidgetDetailView(context)
