// Temporary scaffold for com.talratra.guang.pack.view.RoundImageView (talratra SDK module).
package com.talratra.guang.pack.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class RoundImageView(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs)
