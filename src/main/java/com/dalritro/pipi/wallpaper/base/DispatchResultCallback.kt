/*
 * Adapts an integer ValueListener to a Kotlin callback, passing each received result code through
 * dispatchResult unchanged.
 */
package com.dalritro.pipi.wallpaper.base

import unnamed.ValueListener

/**
 * 将结果码转交给回调
 */
internal class DispatchResultCallback(
    private val callback: (Int) -> Unit
) : ValueListener<Int> {
    override fun call(o: Int) {
        dispatchResult((o as Number).toInt())
    }

    fun dispatchResult(i: Int) {
        callback.invoke(i)
    }
}
