package com.dalritro.pipi.wallpaper.vip.dialog

import unnamed.LoginCallback

/**
 * Adapts a no-argument lambda to LoginCallback, running it only on successful login; loginInfo is
 * ignored and failure does nothing.
 */
class OpenVipLoginCallback(private val onSuccessCallback: () -> Unit) : LoginCallback {
    override fun onSuccess(loginInfo: Any?) {
        onSuccessCallback.invoke()
    }

    override fun onFailed() {

    }
}
