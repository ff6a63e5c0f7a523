package com.dalritro.pipi.wallpaper.base

import unnamed.PaySuccessfulCallback
import unnamed.fe4
import unnamed.qj4

class PaySuccessCloseCallback(private val callback: qj4<fe4>) :
    PaySuccessfulCallback {
    override fun close() {
        callback.invoke()
    }
}
