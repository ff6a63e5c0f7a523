package com.dalritro.pipi.wallpaper.base.bean

// scaffold: DevicesUserInfo belongs to area A01 (shell); declaration only
class DevicesUserInfo {
    var firstDay: Boolean = true
}
