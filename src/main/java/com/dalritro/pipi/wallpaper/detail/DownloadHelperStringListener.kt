/*
 * Adapts FileDownloader task events to an optional DownloadCallback, passing on progress and
 * failure and returning a fixed string on success. That string comes from the constructor, so the
 * task itself is never inspected.
 */
package com.dalritro.pipi.wallpaper.detail

import unnamed.DownloadCallback
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.BaseDownloadTask

class DownloadHelperStringListener(
    private val callback: DownloadCallback<String>?,
    private val value: String
) : FileDownloadListener() {

    override fun error(task: BaseDownloadTask?, e: Throwable?) {
        callback?.onFailed()
    }

    override fun progress(task: BaseDownloadTask?, current: Int, total: Int) {
        callback?.onProgress(current, total)
    }

    override fun completed(task: BaseDownloadTask?) {
        callback?.onSuccess(value)
    }

    /**
     * Paused, pending and warn are ignored, so callers hear nothing until progress, completion or
     * error.
     */
    override fun paused(task: BaseDownloadTask?, current: Int, total: Int) {

    }

    override fun pending(task: BaseDownloadTask?, current: Int, total: Int) {

    }

    override fun warn(task: BaseDownloadTask?) {

    }

}
