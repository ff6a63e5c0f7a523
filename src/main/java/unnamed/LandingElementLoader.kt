/*
 * Downloads the materials of one landing element group through the DownloadTaskQueue base. Each
 * element's image URL goes to enqueueIfMissing with a path built from the app cache directory and
 * the element's material number, tagged with the constructor's position. Only the first error
 * reaches the base class.
 */
package unnamed

import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.LandingElementGroupBean

/**
 * 落地页元素素材加载器
 */
class LandingElementLoader(
    private var position: Int,
    loadCallback: LoadCallback
) : DownloadTaskQueue(loadCallback) {

    // 材料缓存前缀
    private var materialPrefix: String = WallPaperModuleHelper.getAppCacheDirPath()

    // 错误只回调一次
    private var firstLoad: Boolean = true

    /**
     * 向任务队列中添加元素材料任务
     */
    private fun enqueueElements(bean: LandingElementGroupBean) {
        // The `!!` operators throw a NullPointerException on a null element or a null imgUrl.
        bean.elements.forEach {
            enqueueIfMissing(
                "${materialPrefix}${it!!.materialNo}${StringDecoder.decode("")}",
                it.imgUrl!!,
                getCallbackId()
            )
        }
    }

    override fun onTaskError(task: String?, e: Throwable?) {
        // firstLoad is never set back to true, so every later error is dropped.
        if (firstLoad) {
            firstLoad = false
            super.onTaskError(task, e)
        }
    }

    override fun getCallbackId(): Int {
        return position
    }

    /**
     * 开始下载
     */
    fun loadGroup(bean: LandingElementGroupBean?) {
        // A null bean sets the pending count to -1 and starts no queue.
        if (bean == null) {
            setPendingCount(-1)
            return
        }
        enqueueElements(bean)
        startQueue()
    }
}
