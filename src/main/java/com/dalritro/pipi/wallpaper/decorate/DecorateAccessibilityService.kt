package com.dalritro.pipi.wallpaper.decorate

import android.accessibilityservice.AccessibilityService
import android.text.TextUtils
import android.view.accessibility.AccessibilityEvent

import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.desktop.DesktopIslandManager
import com.dalritro.pipi.wallpaper.lock.TextLockManager

import unnamed.AccessibilityChecker
import unnamed.StringDecoder

class DecorateAccessibilityService : AccessibilityService() {

    private var lastPackage = "" // 上一个标记
    override fun onAccessibilityEvent(event: AccessibilityEvent?) {
        var packageName = ""
        try {
            packageName = rootInActiveWindow.packageName.toString()
        } catch (e: Exception) {}
        try {
            if (TextUtils.isEmpty(packageName)) {
                return
            }
            // 同一个包名只处理一次
            if (lastPackage == packageName) {
                return
            }
            lastPackage = packageName

            Tag.infoTag(StringDecoder.decode("") + packageName)

            AccessibilityChecker.updateForegroundPackage(packageName)

            TextLockManager.triggerCheck(packageName)

            /**
             * 灵动岛
             */
            DesktopIslandManager.onIslandCommand(packageName)

        } catch (e: Exception) {
            Tag.infoTag(StringDecoder.decode("") + e.message)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        Tag.infoTag(StringDecoder.decode(""))
    }

    override fun onInterrupt() {
        Tag.infoTag(StringDecoder.decode(""))
    }

    override fun onServiceConnected() {
        Tag.infoTag(StringDecoder.decode(""))
    }

}
