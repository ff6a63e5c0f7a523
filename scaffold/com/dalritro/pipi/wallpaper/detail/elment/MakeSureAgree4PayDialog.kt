package com.dalritro.pipi.wallpaper.detail.elment

import android.content.Context
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView

class MakeSureAgree4PayDialog(context: Context, var callback: (Int) -> Unit) : BaseCenterPopupView(context)
