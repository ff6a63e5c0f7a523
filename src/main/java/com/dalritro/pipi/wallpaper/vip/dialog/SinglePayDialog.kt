/*
 * Holds only the Scene enum that names where a single payment is made.
 */
package com.dalritro.pipi.wallpaper.vip.dialog

/** 单次付费的场景；弹窗本身是 [SinglePayConfirmDialog] */
object SinglePayDialog {
    enum class Scene {
        WALLPAPER
    }
}
