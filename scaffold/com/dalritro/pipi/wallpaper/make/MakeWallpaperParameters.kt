// Temporary scaffold for MakeWallpaperParameters (make, A06).
package com.dalritro.pipi.wallpaper.make

import java.io.Serializable

class MakeWallpaperParameters : Serializable {
    var id: String = ""
    var path: String? = ""
    var size: Long = 0
    var name: String = ""
    var mimeType: String? = ""
}
