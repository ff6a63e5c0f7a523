// Temporary scaffold for BaseBean (shell, A01).
package com.dalritro.pipi.wallpaper.base.bean

import com.dalritro.pipi.wallpaper.base.ListDataHelper
import java.io.Serializable
import unnamed.ExecInfo

abstract class BaseBean : Serializable, ExecInfo {
    var wallpaperType = 0
    var pageNo = -1
    var wallpaperExposure: String? = ""
    var wallpaperIntentionPercent: String? = ""
    var coverAdType = ListDataHelper.ListAdType.NULL
}
