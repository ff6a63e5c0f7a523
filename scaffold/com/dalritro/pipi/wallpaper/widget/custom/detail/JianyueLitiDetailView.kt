package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context

class JianyueLitiDetailView(context: Context) : SuperWidgetDetailView(context)
