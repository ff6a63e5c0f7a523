package com.dalritro.pipi.wallpaper.base

import unnamed.Callback2

/**
 * 将结果码转交给回调
 */
internal class DispatchResultCallback(
    private val callback: (Int) -> Unit
) : Callback2<Int> {
    override fun call(o: Int) {
        dispatchResult((o as Number).toInt())
    }

    fun dispatchResult(i: Int) {
        callback.invoke(i)
    }
}
