package com.dalritro.pipi.wallpaper.widget_new.receiver

import android.appwidget.AppWidgetProvider

class AppWidget42Provider : AppWidgetProvider()
