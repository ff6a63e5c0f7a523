package com.dalritro.pipi.wallpaper.base

import android.content.Context
import com.lxj.xpopup.impl.FullScreenPopupView

// scaffold: BaseFullScreenPopupView belongs to area A01 (shell); declaration only
open class BaseFullScreenPopupView(context: Context) : FullScreenPopupView(context)
