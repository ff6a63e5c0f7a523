/*
 * Implements ResultListener for String results and discards every result it receives.
 */
package com.dalritro.pipi.wallpaper.detail.view

import unnamed.ResultListener

/**
 * 结果回调，不对结果做任何处理
 */
class BaseDetailAdapter8Callback : ResultListener<String> {
    override fun onResult(t: String) {
    }
}
