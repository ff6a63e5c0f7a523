package unnamed

import java.io.File
import java.util.ArrayList

/**
 * 下载任务队列基类，管理多个下载任务的排队下载
 * @param listener 下载结果回调
 */
abstract class DownloadTaskQueue(private val listener: LoadCallback) :
    DownloadListener2() {

    private val resolveRequests = ArrayList<DownloadTask>()
    private var coordinator = DownloadBatch(this)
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

    override fun onTaskStart(task: DownloadTask?, taskId: Int, total: Int) {
        // 任务开始回调
    }

    override fun onTaskFinished(task: DownloadTask?) {
        if (--pendingTaskCount == 0) {
            listener.onLoadComplete(getCallbackId())
        }
    }

    override fun onTaskRetry(task: DownloadTask?, taskId: Int, total: Int) {
        // 任务重试回调
    }

    override fun onTaskError(task: DownloadTask?, exception: Throwable?) {
        listener.onLoadFailed(getCallbackId())
    }

    override fun onTaskProgress(task: DownloadTask?, taskId: Int, total: Int) {
        // 任务进度回调
    }

    override fun onTaskCancel(task: DownloadTask?) {
        // 任务取消回调
    }

    /**
     * 启动下载队列
     * 如果没有待下载任务，直接回调完成；否则提交队列中的任务开始下载
     */
    fun startQueue() {
        if (pendingTaskCount <= 0) {
            listener.onLoadComplete(getCallbackId())
            return
        }
        coordinator.prepare()
        coordinator.setRetryTimes(1)
        coordinator.setTasks(resolveRequests)
        coordinator.start()
    }

    /**
     * 检查文件是否存在，不存在则添加下载任务
     * @param filePath 文件路径
     * @param downloadUrl 下载地址
     * @param callbackId 回调 ID
     */
    fun enqueueIfMissing(filePath: String, downloadUrl: String, callbackId: Int) {
        if (!File(filePath).exists()) {
            pendingTaskCount++
            resolveRequests.add(
                DownloadManager.getInstance().create(downloadUrl)
                    .setTag(callbackId).setPath(filePath)
            )
        }
    }
}
