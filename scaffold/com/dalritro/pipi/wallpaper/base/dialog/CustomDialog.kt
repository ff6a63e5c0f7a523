package com.dalritro.pipi.wallpaper.base.dialog

import android.app.Activity
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.Callback2

class CustomDialog(
    activity: Activity,
    title: String,
    message: String,
    cancelText: String = "",
    exitText: String = "",
    callback: Callback2<Int>
) : BaseCenterPopupView(activity)
