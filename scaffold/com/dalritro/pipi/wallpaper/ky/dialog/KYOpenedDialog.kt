package com.dalritro.pipi.wallpaper.ky.dialog

import android.app.Activity
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView

class KYOpenedDialog(activity: Activity, qj: () -> Unit) : BaseCenterPopupView(activity)
