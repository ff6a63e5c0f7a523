package com.dalritro.pipi.wallpaper.ky.dialog

import android.app.Activity
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.KuYinCallback

class KuYinDialog(var activity: Activity, var kuYinCallback: KuYinCallback) : BaseCenterPopupView(activity)
