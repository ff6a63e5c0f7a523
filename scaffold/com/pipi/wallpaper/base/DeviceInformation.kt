// Temporary scaffold for com.pipi.wallpaper.base.DeviceInformation (another module).
package com.pipi.wallpaper.base

object DeviceInformation {
    fun getDeviceId(): String = ""
}
