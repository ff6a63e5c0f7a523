/*
 * Queues one landing image for download into the app cache directory, under a path built from the
 * landing id, and starts the queue.
 */
package unnamed

import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.LandingBean

class LandingItem(
    landingContext: LoadCallback
) : DownloadTaskQueue(landingContext) {

    private var landingBean: LandingBean? = null
    private var cacheKey = WallPaperModuleHelper.getAppCacheDirPath()

    override fun getCallbackId(): Int {
        // Returns -1 until a landing has been bound.
        return landingBean?.id ?: -1
    }

    fun bindLanding(landing: LandingBean) {
        landingBean = landing
        cacheKey = if (landing.make)
            cacheKey + landing.id + StringDecoder.decode("")
        else
            cacheKey + landing.id + StringDecoder.decode("")

        // sourceImage must be non-null, or the !! throws before anything is queued.
        enqueueIfMissing(cacheKey, landing.sourceImage!!, landing.id)
        startQueue()
    }
}
