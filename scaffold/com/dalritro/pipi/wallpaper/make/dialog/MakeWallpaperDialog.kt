// Temporary scaffold for MakeWallpaperDialog (make, A06).
package com.dalritro.pipi.wallpaper.make.dialog

import android.app.Activity

class MakeWallpaperDialog(activity: Activity)
