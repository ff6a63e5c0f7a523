/*
 * Reports one wallpaper's download to an optional DownloadCallback and logs every stage. Each log
 * line starts with messageRef.element, read through the shared Ref when the event fires, so the
 * caller can change that prefix after the task starts. Error calls onFailed, and completion calls
 * onSuccess with the same WallPaperBean passed to the constructor.
 */
package com.dalritro.pipi.wallpaper.detail

import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import kotlin.jvm.internal.Ref
import unnamed.DownloadCallback
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.BaseDownloadTask
import unnamed.StringDecoder

class DownloadHelperWallPaperListener(
    private val messageRef: Ref.ObjectRef<String>,
    private val wallPaper: WallPaperBean,
    private val callback: DownloadCallback<WallPaperBean>?
) : FileDownloadListener() {

    override fun error(task: BaseDownloadTask?, e: Throwable?) {
        Tag.log(
            "${messageRef.element}${StringDecoder.decode("")}${wallPaper.wallpaperName} ",
            StringDecoder.decode("")
        )
        callback?.onFailed()
    }

    override fun progress(task: BaseDownloadTask?, current: Int, total: Int) {
        Tag.log(
            "${messageRef.element}${StringDecoder.decode("")}${current}/${total}${StringDecoder.decode("")}${wallPaper.wallpaperName}",
            StringDecoder.decode("")
        )
        // Progress is both logged and passed on, so the callback gets current and total unchanged,
        // for example 300/1200.
        callback?.onProgress(current, total)
    }

    override fun pending(task: BaseDownloadTask?, current: Int, total: Int) {
        // Pending is only logged; the callback first hears from this task on progress, completion
        // or error.
        Tag.log(
            "${messageRef.element}${StringDecoder.decode("")}",
            StringDecoder.decode("")
        )
    }

    override fun completed(task: BaseDownloadTask?) {
        Tag.log(
            "${messageRef.element}${StringDecoder.decode("")}${wallPaper.wallpaperName}",
            StringDecoder.decode("")
        )
        callback?.onSuccess(wallPaper)
    }

    /**
     * Paused and warn are ignored, so a paused task leaves the callback with no onFailed or
     * onSuccess from this listener.
     */
    override fun paused(task: BaseDownloadTask?, current: Int, total: Int) {
    }

    override fun warn(task: BaseDownloadTask?) {
    }
}
