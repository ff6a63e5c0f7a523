package com.dalritro.pipi.wallpaper.theme.shortcuts.customize.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

class FastIndexView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    fun setListener(listener: (String) -> Unit) {}
}
