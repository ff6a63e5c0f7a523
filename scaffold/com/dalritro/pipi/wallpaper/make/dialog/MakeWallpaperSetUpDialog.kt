// Temporary scaffold for MakeWallpaperSetUpDialog and SetUpDialogType (make, A06).
package com.dalritro.pipi.wallpaper.make.dialog

import android.app.Activity
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView

enum class SetUpDialogType { success, failure }

class MakeWallpaperSetUpDialog(activity: Activity, type: SetUpDialogType, callback: Callback?, content: String = "") : BaseCenterPopupView(activity) {
    interface Callback {
        fun onConfirm()
    }
}
