package com.dalritro.pipi.wallpaper.base

/**
 * 获取挽留商品时使用的空回调
 */
object GetVipDetainProductNoOp : () -> Unit {
    /**
     * No operation function that serves as a placeholder or default implementation.
     * Takes no meaningful action when invoked.
     *
     * This **is empty** and does nothing at runtime.
     */
    override fun invoke() {
    }
}
