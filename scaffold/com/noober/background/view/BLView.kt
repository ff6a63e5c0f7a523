package com.noober.background.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

class BLView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs)
