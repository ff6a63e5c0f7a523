/*
 * Downloads the action files of a pet that are not yet on disk, then reports the pet through the
 * callback. `start` builds a task for each missing file and reports success at once when none are
 * missing. Otherwise it shows a progress message, sets `pendingCount` to the task count and runs
 * the tasks one after another in a queue. A shared listener counts completions down and reports
 * success at zero, while any error reports failure. Only these download outcomes call
 * `SessionManager.loginUser` first.
 */
package unnamed

import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.pet.PetBean
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloadQueueSet
import com.liulishuo.filedownloader.FileDownloader
import java.io.File

/**
 * 过程：
 *  1. 获得该宠物中需要下载的所有Action。
 *  2. 把所有需要下载的Action进行批量的下载。
 *  3. 全部Action全部下载完成之后，返回宠物。
 */
class PetDownloader(bean:PetBean,callback:ResultCallback<PetBean,PetBean>) {

    var pet:PetBean
    var callback:ResultCallback<PetBean,PetBean>
    /**
     * Tasks not yet completed. It is set in `start` before the queue begins, so with 3 tasks the
     * completions go 3→2→1→0, and 0 triggers `onSuccess`.
     */
    var pendingCount = 0

    init {
        this.pet = bean
        this.callback = callback
    }

    //获得该宠物中需要下载的所有Action。
    private fun collectMissingActions(bean:PetBean):ArrayList<BaseDownloadTask>{
        var downloadList = ArrayList<BaseDownloadTask>()
        val petDir = PetManager.getPetDir(bean)
        bean.actions?.let {
            it.forEach {
                var path = petDir+it.actionCode+StringDecoder.decode("")
                var f = File(path)
                Tag.infoTag(StringDecoder.decode("")+path)
                if(!f.exists()){
                    val downloadTask = FileDownloader.getImpl().create(it.actionUrl).setPath(path)
                    downloadList.add(downloadTask)
                }
            }
        }
        return downloadList
    }

    private fun createDownloadListener(): FileDownloadListener {
        return object :FileDownloadListener(){
            override fun completed(task: BaseDownloadTask?) {
                pendingCount--
                if(pendingCount == 0){
                    SessionManager.loginUser()
                    callback.onSuccess(pet)
                }
            }

            override fun paused(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {}

            /**
             * Each failing task reports failure separately, and the counter is left unchanged.
             */
            override fun error(task: BaseDownloadTask?, error: Throwable?) {
                SessionManager.loginUser()
                callback.onFailure(pet)
            }

            override fun progress(task: BaseDownloadTask?, progress: Int, total: Int) {}

            override fun pending(task: BaseDownloadTask?, readableOffset: Int, readableLength: Int) {}

            override fun warn(task: BaseDownloadTask?) {}
        }
    }

    fun start() {
        var downloadTasks = collectMissingActions(pet)
        Tag.infoTag(StringDecoder.decode("")+downloadTasks.size)
        if(downloadTasks.size <= 0){
            callback.onSuccess(pet)
        }else{
            SessionManager.showProgress(StringDecoder.decode(""))
            pendingCount = downloadTasks.size

            var batch = FileDownloadQueueSet(createDownloadListener())
            // Progress callbacks are turned off; `progress` is empty anyway.
            batch.disableCallbackProgressTimes()
            //设置只能单线程下载
            batch.downloadSequentially(downloadTasks)
            batch.start()
        }
    }
}
