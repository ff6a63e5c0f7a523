package com.dalritro.pipi.wallpaper.base

import unnamed.Callback2
import unnamed.bk4
import unnamed.fe4

/**
 * 将结果码转交给回调
 */
internal class DispatchResultCallback(
    private val callback: bk4<Int, fe4>
) : Callback2 {
    override fun call(o: Any?) {
        dispatchResult((o as Number).toInt())
    }

    fun dispatchResult(i: Int) {
        callback.invoke(i)
    }
}
