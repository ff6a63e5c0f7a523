// Temporary scaffold for MakeWallpaperDialog (make, A06).
package com.dalritro.pipi.wallpaper.make.dialog

import android.app.Activity
import com.lxj.xpopup.core.CenterPopupView

class MakeWallpaperDialog(activity: Activity) : CenterPopupView(activity)
