/*
 * Moves a download queue kept by DownloadHelper forward while logging each task event with the
 * wallpaper's name. Both error and completion call DownloadHelper.downloadNext() to start the next
 * item. The wallpaper is read through a Ref.ObjectRef, so the name and id used are whatever the
 * holder contains when the event fires, not when the listener was built.
 */
package com.dalritro.pipi.wallpaper.detail

import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import kotlin.jvm.internal.Ref
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.BaseDownloadTask
import unnamed.StringDecoder

/**
 * Logs a queued wallpaper download and moves on to the next queued one when it ends.
 */
class DownloadHelperTaskListener(private val wallPaperRef: Ref.ObjectRef<WallPaperBean>) :
    FileDownloadListener() {

    override fun error(task: BaseDownloadTask?, e: Throwable?) {
        Tag.log(
            "${StringDecoder.decode("")}${wallPaperRef.element.wallpaperName}${StringDecoder.decode("")}",
            StringDecoder.decode("")
        )
        // On error the id is dropped from DownloadHelper.downloadingIds before the queue advances,
        // so that wallpaper no longer counts as downloading.
        DownloadHelper.downloadingIds.remove(wallPaperRef.element.id)
        DownloadHelper.downloadNext()
    }

    override fun progress(task: BaseDownloadTask?, current: Int, total: Int) {
        // Only logs the counts, for example 512/2048 for a quarter-finished file; nothing else
        // reacts to progress.
        Tag.log(
            "${StringDecoder.decode("")}${current}/${total} ${wallPaperRef.element.wallpaperName}",
            StringDecoder.decode("")
        )
    }

    override fun pending(task: BaseDownloadTask?, current: Int, total: Int) {
        Tag.log(
            StringDecoder.decode(""),
            StringDecoder.decode("")
        )
    }

    override fun completed(task: BaseDownloadTask?) {
        Tag.log(
            "${StringDecoder.decode("")}${wallPaperRef.element.wallpaperName}",
            StringDecoder.decode("")
        )
        // Completion advances the queue without touching downloadingIds.
        DownloadHelper.downloadNext()
    }

    override fun paused(task: BaseDownloadTask?, current: Int, total: Int) {
    }

    override fun warn(task: BaseDownloadTask?) {
    }
}
