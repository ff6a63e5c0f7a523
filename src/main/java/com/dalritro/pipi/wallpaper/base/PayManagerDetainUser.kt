/*
 * No-op Int handler used when retaining a user; the value is ignored.
 */
package com.dalritro.pipi.wallpaper.base

/**
 * 挽留用户时使用的空回调
 */
object PayManagerDetainUser : (Int) -> Unit {
    override fun invoke(p1: Int) {
    }
}
