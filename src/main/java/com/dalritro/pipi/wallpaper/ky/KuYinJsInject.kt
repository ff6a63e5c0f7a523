/*
 * Receives calls from page JavaScript and forwards a result string or a close request to the
 * listener, doing nothing when no listener is set; @Keep keeps the member names that JavaScript
 * calls.
 */
package com.dalritro.pipi.wallpaper.ky

import android.webkit.JavascriptInterface
import androidx.annotation.Keep
import unnamed.TextListener

/**
 * JS 注入处理者。
 */
@Keep
class KuYinJsInject {

    var listener: TextListener? = null

    @JavascriptInterface
    fun subscribeResult(result: String) {
        listener?.onText(result)
    }

    @JavascriptInterface
    fun closeWebView() {
        listener?.close()
    }
}
