/*
 * Singleton around FileDownloader; init only passes the context to FileDownloader.setup. It has
 * three entry points: one for a wallpaper bean with a result callback, one for a raw url and save
 * path, and a background queue. The bean download and the queue both pick the url through urlOf
 * and save to getWallpaperFilePath. The queue keeps pending beans and a running flag. downloadNext
 * takes the front entry and starts it, and the queue moves on only when downloadNext runs again.
 */
package com.dalritro.pipi.wallpaper.detail

import android.content.Context
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.home.bean.LocalPathBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.liulishuo.filedownloader.FileDownloader
import java.io.File
import kotlin.jvm.internal.Ref
import unnamed.DownloadCallback

/**
 * 壁纸文件下载：详情页设置前的下载，和预览时的后台排队下载
 */
object DownloadHelper {

    /** 已排队或下载中的壁纸 id */
    val downloadingIds = ArrayList<Int>()

    /**
     * FIFO of beans waiting in the background queue; entries are always taken from the front.
     */
    private val pending = ArrayList<WallPaperBean>()
    /**
     * True after downloadNext has started a task. download(bean) only kicks the queue when this
     * flag is false.
     */
    private var running = false

    fun init(context: Context) {
        FileDownloader.setup(context)
    }

    private fun urlOf(bean: WallPaperBean, type: Int): String? {
        // The video url falls back to downloadUrl when videoUrl is null or empty. The image url
        // uses coverUrl unless it is empty, and then falls back to wallpaperImg.
        val video = bean.videoUrl.takeUnless { it.isNullOrEmpty() } ?: bean.downloadUrl
        val image = bean.coverUrl.ifEmpty { bean.wallpaperImg }
        // Example: type 1 always gets the image. Type 0 gets the video url even when it is empty.
        // Type -1 takes the video when there is one and the image otherwise.
        return when {
            type == 1 -> image
            type == 0 || !video.isNullOrEmpty() -> video
            else -> image
        }
    }

    /**
     * 下载壁纸到缓存，完成时把本地路径记到 [WallPaperBean.localPathBean]；本地已有文件则直接完成
     * @param type 0 视频，1 图片，-1 按壁纸自带的地址
     */
    fun download(context: Context, bean: WallPaperBean, callback: DownloadCallback<WallPaperBean>?, type: Int = -1) {
        val local = bean.localPathBean?.path
        // A previously recorded local file wins, so the callback fires immediately without any
        // network call.
        if (!local.isNullOrEmpty() && File(local).exists()) {
            callback?.onSuccess(bean)
            return
        }
        val path = WallPaperModuleHelper.getWallpaperFilePath(context, bean)
        // The expected path is recorded before the download starts, so the bean points at it even
        // if the download later fails.
        bean.localPathBean = LocalPathBean(path)
        if (File(path).exists()) {
            callback?.onSuccess(bean)
            return
        }
        val url = urlOf(bean, type)
        if (url.isNullOrEmpty()) {
            callback?.onFailed()
            return
        }
        val message = Ref.ObjectRef<String>().apply { element = bean.id.toString() }
        FileDownloader.getImpl().create(url).setPath(path)
            .setListener(DownloadHelperWallPaperListener(message, bean, callback))
            .start()
    }

    fun download(url: String?, savePath: String, callback: DownloadCallback<String>?) {
        if (File(savePath).exists()) {
            callback?.onSuccess(savePath)
            return
        }
        if (url.isNullOrEmpty()) {
            callback?.onFailed()
            return
        }
        FileDownloader.getImpl().create(url).setPath(savePath)
            .setListener(DownloadHelperStringListener(callback, savePath))
            .start()
    }

    /** 预览时在后台排队下载，下次打开直接播放本地文件 */
    fun download(bean: WallPaperBean) {
        // Ids stay in downloadingIds while they are queued, so repeat requests for the same id are
        // dropped.
        if (downloadingIds.contains(bean.id)) return
        downloadingIds.add(bean.id)
        pending.add(bean)
        if (!running) downloadNext()
    }

    fun downloadNext() {
        // Clears running when the queue is empty, so the next download(bean) call restarts the
        // queue.
        running = pending.isNotEmpty()
        if (!running) return
        val bean = pending.removeAt(0)
        // Returns without starting a task when no application instance is available; by this point
        // the bean has already left pending.
        val context = MainApplication.instance ?: return
        val url = urlOf(bean, -1)
        if (url.isNullOrEmpty()) {
            // A bean with no usable url is released from downloadingIds, and the loop moves
            // straight on to the next bean.
            downloadingIds.remove(bean.id)
            downloadNext()
            return
        }
        val ref = Ref.ObjectRef<WallPaperBean>().apply { element = bean }
        FileDownloader.getImpl().create(url).setPath(WallPaperModuleHelper.getWallpaperFilePath(context, bean))
            .setListener(DownloadHelperTaskListener(ref))
            .start()
    }

    /** 清理下载器留下的任务记录 */
    fun keepOnlyLatestThirdPartyCache() {
        FileDownloader.getImpl().clearAllTaskData()
    }
}
