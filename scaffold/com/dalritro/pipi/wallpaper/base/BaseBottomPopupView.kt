package com.dalritro.pipi.wallpaper.base

import android.content.Context
import com.lxj.xpopup.core.BottomPopupView

open class BaseBottomPopupView(mContext: Context) : BottomPopupView(mContext)
