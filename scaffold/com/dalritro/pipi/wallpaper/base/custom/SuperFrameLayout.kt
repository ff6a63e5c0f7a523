// Temporary scaffold for SuperFrameLayout (shell, A01).
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class SuperFrameLayout(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs)
