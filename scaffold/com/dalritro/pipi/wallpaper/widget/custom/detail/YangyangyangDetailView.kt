package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context

class YangyangyangDetailView(context: Context) : SuperWidgetDetailView(context)
