package com.dalritro.pipi.wallpaper.detail

import unnamed.DownloadCallback
import com.liulishuo.filedownloader.FileDownloadListener as DownloadListener2
import com.liulishuo.filedownloader.BaseDownloadTask as DownloadTask

class DownloadHelperStringListener(
    private val callback: DownloadCallback<String>?,
    private val value: String
) : DownloadListener2() {

    override fun error(task: DownloadTask?, e: Throwable?) {
        callback?.onFailed()
    }

    override fun progress(task: DownloadTask?, current: Int, total: Int) {
        callback?.onProgress(current, total)
    }

    override fun completed(task: DownloadTask?) {
        callback?.onSuccess(value)
    }

    override fun paused(task: DownloadTask?, current: Int, total: Int) {

    }

    override fun pending(task: DownloadTask?, current: Int, total: Int) {

    }

    override fun warn(task: DownloadTask?) {

    }

}
