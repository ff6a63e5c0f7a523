/*
 * Only OpenVipCallback.OPENED leads to onSuccess; every other Int leads to onFailure. Both calls
 * pass 0.
 */
package com.dalritro.pipi.wallpaper.detail

import unnamed.ResultCallback

/** 已登录用户看 VIP 专享壁纸：开通了才继续 */
class VipOpenedCallback(private val callback: ResultCallback<Int, Int>) : (Int) -> Unit {
    override fun invoke(result: Int) {
        if (result == OpenVipCallback.OPENED) callback.onSuccess(0) else callback.onFailure(0)
    }
}
