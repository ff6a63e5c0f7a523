/*
 * No-op Int listener for the retention dialog; the value is ignored.
 */
package com.dalritro.pipi.wallpaper.base

/**
 * 挽留弹窗使用的空回调
 */
object PopDetainUserDialogListener : (Int) -> Unit {
    override fun invoke(p1: Int) {
    }
}
