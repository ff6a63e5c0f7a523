/*
 * A stateless singleton that does nothing when invoked, usable wherever a () -> Unit action is
 * required.
 */
package com.dalritro.pipi.wallpaper.vip.dialog

/**
 * 空回调，什么都不做
 */
object RetainDialogNoOpAction : () -> Unit {
    override fun invoke() {}
}
