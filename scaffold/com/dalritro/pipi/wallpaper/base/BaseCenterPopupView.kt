package com.dalritro.pipi.wallpaper.base

import android.content.Context
import com.lxj.xpopup.core.CenterPopupView

open class BaseCenterPopupView(mContext: Context) : CenterPopupView(mContext)
