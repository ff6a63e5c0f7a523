package unnamed

import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.MagicBean

/** Loads a magic wallpaper's element pictures where the element list shows them, then tells the page. */
class MagicPresenter(callback: LoadCallback) : DownloadTaskQueue(callback) {
    private var magicId = -1

    override fun getCallbackId(): Int = magicId

    fun loadMagic(bean: MagicBean) {
        magicId = bean.id
        bean.elementGroup.forEach {
            enqueueIfMissing(WallPaperModuleHelper.getAppCacheDirPath() + it.materialNo + StringDecoder.decode(""), it.imgUrl ?: "", magicId)
        }
        startQueue()
    }
}
