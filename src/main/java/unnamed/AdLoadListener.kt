package unnamed

/**
 * 只关心加载结果的广告回调
 */
open class AdLoadListener : AdLauncherListener()
