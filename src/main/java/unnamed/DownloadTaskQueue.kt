/*
 * Downloads the files whose local paths don't exist yet and reports the whole batch to the
 * listener under the id from getCallbackId. enqueueIfMissing records a path and URL pair and
 * raises the pending count. startQueue passes every recorded pair to DownloadHelper.download. Each
 * finished download comes back through onTaskFinished, which counts down. The count is the only
 * link between the queue and its callbacks, so enqueue every task before calling startQueue.
 */
package unnamed

import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import java.io.File
import java.util.ArrayList

/**
 * 下载任务队列基类，管理多个下载任务的排队下载
 * @param listener 下载结果回调
 */
abstract class DownloadTaskQueue(private val listener: LoadCallback) {

    // 文件路径 to 下载地址
    private val resolveRequests = ArrayList<Pair<String, String>>()
    /**
     * Downloads still outstanding: raised by enqueueIfMissing, overwritten by setPendingCount and
     * lowered by onTaskFinished.
     */
    private var pendingTaskCount = 0

    /**
     * 获取回调标识 ID
     */
    abstract fun getCallbackId(): Int

    /**
     * 设置待下载任务数量
     * @param count 任务总数
     */
    fun setPendingCount(count: Int) {
        pendingTaskCount = count
    }

    /**
     * 获取待下载任务数量
     */
    fun getPendingCount(): Int = pendingTaskCount

    /**
     * 获取下载结果监听器
     */
    fun getListener(): LoadCallback = listener

    open fun onTaskFinished(task: String?) {
        // Success fires only when the decrement lands exactly on zero; for example, three enqueued
        // files give one success call, after the third finishes.
        if (--pendingTaskCount == 0) {
            listener.onSuccess(getCallbackId())
        }
    }

    /**
     * Each failed download reports its own error, and the pending count is left as it is.
     */
    open fun onTaskError(task: String?, exception: Throwable?) {
        listener.onError(getCallbackId())
    }

    /**
     * 启动下载队列
     * 如果没有待下载任务，直接回调完成；否则提交队列中的任务开始下载
     */
    fun startQueue() {
        // With nothing pending, success is reported at once and no download starts.
        if (pendingTaskCount <= 0) {
            listener.onSuccess(getCallbackId())
            return
        }
        // All recorded requests start in one pass, and the order they finish in depends on
        // DownloadHelper.
        resolveRequests.forEach { (filePath, downloadUrl) ->
            DownloadHelper.download(downloadUrl, filePath, object : DownloadCallback<String> {
                override fun onProgress(current: Int, total: Int) {}

                override fun onSuccess(t: String) = onTaskFinished(filePath)

                override fun onFailed() = onTaskError(filePath, null)
            })
        }
    }

    /**
     * 检查文件是否存在，不存在则添加下载任务
     * @param filePath 文件路径
     * @param downloadUrl 下载地址
     * @param callbackId 回调 ID
     */
    fun enqueueIfMissing(filePath: String, downloadUrl: String, callbackId: Int) {
        // A file that already exists is neither counted nor downloaded.
        if (!File(filePath).exists()) {
            pendingTaskCount++
            resolveRequests.add(filePath to downloadUrl)
        }
    }
}
