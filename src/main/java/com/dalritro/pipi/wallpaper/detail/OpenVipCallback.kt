/*
 * Adapts a success/failure ResultCallback into a single Int callback. Success passes OPENED (1),
 * failure passes CLOSED (0), and the values received are ignored.
 */
package com.dalritro.pipi.wallpaper.detail

import unnamed.ResultCallback

/** 开通会员弹窗关闭：开通成功传 [OPENED]，否则传 [CLOSED] */
class OpenVipCallback(private val callback: (Int) -> Unit) : ResultCallback<Int, Int> {
    override fun onSuccess(t: Int) {
        callback(OPENED)
    }

    override fun onFailure(e: Int) {
        callback(CLOSED)
    }

    companion object {
        const val CLOSED = 0
        const val OPENED = 1
    }
}
