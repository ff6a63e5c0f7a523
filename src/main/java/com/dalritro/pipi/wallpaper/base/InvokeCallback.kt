package com.dalritro.pipi.wallpaper.base

import unnamed.Callback2
import unnamed.fe4
import unnamed.qj4

/**
 * 忽略结果码，直接回调
 */
internal class InvokeCallback(
    private val callback: qj4<fe4>
) : Callback2 {
    override fun call(o: Any?) {
        invokeCallback((o as Number).toInt())
    }

    fun invokeCallback(i: Int) {
        callback.invoke()
    }
}
