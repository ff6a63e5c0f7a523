package com.dalritro.pipi.wallpaper.base

/**
 * 获取会员商品列表时使用的空回调
 */
object GetProductListNoOp : () -> Unit {
    /**
     * No operation function that serves as a placeholder or default implementation.
     * Takes no meaningful action when invoked.
     *
     * This **is empty** and does nothing at runtime.
     */
    override fun invoke() {
    }
}
