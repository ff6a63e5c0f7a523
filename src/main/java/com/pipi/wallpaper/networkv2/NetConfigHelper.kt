/*
 * Passes the Application to Utils.init so that helpers relying on Utils.getApp(), such as
 * DeviceInformation, have a context.
 */
package com.pipi.wallpaper.networkv2

import android.app.Application
import com.blankj.utilcode.util.Utils

/**
 * 网络模块初始化：网络状态、存储等工具需要的 Application
 */
object NetConfigHelper {
    fun init(application: Application) {
        Utils.init(application)
    }
}
