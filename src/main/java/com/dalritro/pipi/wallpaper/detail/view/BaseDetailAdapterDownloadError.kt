/*
 * Runs when a download fails: it shows a short toast message and then hides the adapter's download
 * progress.
 */
package com.dalritro.pipi.wallpaper.detail.view

import com.blankj.utilcode.util.ToastUtils
import unnamed.StringDecoder

/**
 * 下载失败回调
 */
class BaseDetailAdapterDownloadError(
    private val adapter: BaseDetailAdapter
) : Function0<Unit> {
    override fun invoke() {
        ToastUtils.showShort(StringDecoder.decode(""), *arrayOf<Any>())
        adapter.hideDownloadProgress()
    }
}
