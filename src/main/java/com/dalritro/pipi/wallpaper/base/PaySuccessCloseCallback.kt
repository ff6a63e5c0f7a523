/*
 * Forwards the pay-success close signal to a no-argument Kotlin callback and adds no other
 * behavior.
 */
package com.dalritro.pipi.wallpaper.base

import unnamed.PaySuccessfulCallback

class PaySuccessCloseCallback(private val callback: () -> Unit) :
    PaySuccessfulCallback {
    override fun close() {
        callback.invoke()
    }
}
