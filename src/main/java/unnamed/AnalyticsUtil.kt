/*
 * Keeps flags in MmkvStore for whether each new-user guide has already appeared, so that each
 * guide is shown only once.
 */
package unnamed

/**
 * 首页与图标页的新手引导：是否已出现过
 */
object AnalyticsUtil {
    /**
     * markShown sets this flag and isSkipped reads it, and it reads false until markShown has run
     * once.
     */
    private const val KEY_MAIN_GUIDE = "guide_main_mask_shown"
    private const val KEY_ICON_HOME_GUIDE = "guide_icon_home_shown"
    /**
     * Public, unlike the other two keys, so that code outside this object can read the same flag.
     */
    const val KEY_ICON_DETAIL_GUIDE = "guide_icon_detail_done"

    /** 首次启动之后才算已同意过隐私协议并看过欢迎页 */
    fun isPrivacyAccepted(): Boolean = !SessionManager.isLaunchedOnce()

    fun isSkipped(): Boolean = MmkvStore.getBoolean(KEY_MAIN_GUIDE, false)

    fun markShown() = MmkvStore.putBoolean(KEY_MAIN_GUIDE, true)

    /** 首页图标引导只出现一次：返回之前是否已出现，并记下这一次 */
    fun hasShownIconHomeGuide(): Boolean {
        val shown = MmkvStore.getBoolean(KEY_ICON_HOME_GUIDE, false)
        MmkvStore.putBoolean(KEY_ICON_HOME_GUIDE, true)
        return shown
    }

    /** 长按调试入口：让图标引导重新出现 */
    fun logClick() {
        MmkvStore.remove(KEY_ICON_HOME_GUIDE)
        MmkvStore.remove(KEY_ICON_DETAIL_GUIDE)
    }

    /** 图标详情页的应用引导已点过 */
    fun track() = MmkvStore.putBoolean(KEY_ICON_DETAIL_GUIDE, true)
}
