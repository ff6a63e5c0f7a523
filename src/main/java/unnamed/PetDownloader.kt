package unnamed

import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.pet.PetBean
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
    var pendingCount = 0

    init {
        this.pet = bean
        this.callback = callback
    }

    //获得该宠物中需要下载的所有Action。
    private fun collectMissingActions(bean:PetBean):ArrayList<DownloadTask>{
        var downloadList = ArrayList<DownloadTask>()
        val petDir = PetManager.getPetDir(bean)
        bean.actions?.let {
            it.forEach {
                var path = petDir+it.actionCode+StringDecoder.decode("")
                var f = File(path)
                Tag.infoTag(StringDecoder.decode("")+path)
                if(!f.exists()){
                    val downloadTask = DownloadManager.getInstance().newTask(it.actionUrl).setFilePath(path)
                    downloadList.add(downloadTask)
                }
            }
        }
        return downloadList
    }

    private fun createDownloadListener(): DownloadListener2 {
        return object :DownloadListener2{
            override fun onComplete(task: DownloadTask?) {
                pendingCount--
                if(pendingCount == 0){
                    SessionManager.loginUser()
                    callback.onSuccess(pet)
                }
            }

            override fun onCancel(task: DownloadTask?) {}

            override fun onFailure(task: DownloadTask?, error: Throwable?) {
                SessionManager.loginUser()
                callback.onFailure(pet)
            }

            override fun onProgress(task: DownloadTask?, progress: Int, total: Int) {}

            override fun onStart(task: DownloadTask?, readableOffset: Int, readableLength: Int) {}

            override fun onRetry(task: DownloadTask?, retryCount: Int, retryLimit: Int) {}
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

            var batch = DownloadBatch(createDownloadListener())
            batch.prepare()
            //设置只能单线程下载
            batch.concurrency = 1
            batch.addTasks(downloadTasks)
            batch.start()
        }
    }
}
