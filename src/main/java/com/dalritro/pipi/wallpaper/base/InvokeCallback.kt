/*
 * Adapts an integer ValueListener to a no-argument callback; the received code reaches
 * invokeCallback but is then discarded.
 */
package com.dalritro.pipi.wallpaper.base

import unnamed.ValueListener

/**
 * 忽略结果码，直接回调
 */
internal class InvokeCallback(
    private val callback: () -> Unit
) : ValueListener<Int> {
    override fun call(o: Int) {
        invokeCallback((o as Number).toInt())
    }

    fun invokeCallback(i: Int) {
        callback.invoke()
    }
}
