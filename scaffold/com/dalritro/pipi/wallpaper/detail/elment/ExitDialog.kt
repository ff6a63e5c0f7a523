package com.dalritro.pipi.wallpaper.detail.elment

import android.app.Activity
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView

class ExitDialog(var activity: Activity, var isShowAd: Boolean = true) : BaseCenterPopupView(activity)
