/*
 * Maps an OpenVipCallback result onto a ResultCallback: OPENED calls onSuccess(0), and any other
 * value calls onFailure(0).
 */
package com.dalritro.pipi.wallpaper.detail

import unnamed.ResultCallback

/** 付费模式的挽留弹窗：开通了才继续，否则走广告 */
class VipDetainCallback(private val callback: ResultCallback<Int, Int>) : (Int) -> Unit {
    override fun invoke(result: Int) {
        if (result == OpenVipCallback.OPENED) callback.onSuccess(0) else callback.onFailure(0)
    }
}
