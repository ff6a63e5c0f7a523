package com.dalritro.pipi.wallpaper.ky.dialog

import android.app.Activity
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView

class KYSuccessDialog(activity: Activity, qj: () -> Unit) : BaseCenterPopupView(activity) {
    var dayNum: Int = 0
}
