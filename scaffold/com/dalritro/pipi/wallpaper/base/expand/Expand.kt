// Temporary scaffold for base.expand helpers (shell, A01).
package com.dalritro.pipi.wallpaper.base.expand

import android.content.Context

fun runOnMainThread(block: () -> Unit) {}

fun Context.getDimenPixelSize(id: Int): Int = 0
