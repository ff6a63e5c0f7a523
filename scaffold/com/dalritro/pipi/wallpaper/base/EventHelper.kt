// Temporary scaffold for EventHelper (shell, A01).
package com.dalritro.pipi.wallpaper.base

import unnamed.ExecInfo

class EventHelper {
    var fromPage: String? = ""
    var bean: ExecInfo? = null
    var beanType: String? = ""
    var actionType: Int = -1
    var objectId: String = ""
}
