package com.dalritro.pipi.wallpaper.base.expand

import android.content.Context

fun getDimenPixelSize(context: Context, id: Int): Int = TODO()
