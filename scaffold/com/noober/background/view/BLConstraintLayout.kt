package com.noober.background.view

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

class BLConstraintLayout(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs)
