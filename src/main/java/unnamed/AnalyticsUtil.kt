package unnamed

/**
 * 启动与引导相关的状态
 */
object AnalyticsUtil {
    private val guideShownKey = StringDecoder.decode("")

    /** 首次启动之后才算已同意过隐私协议并看过欢迎页 */
    fun isPrivacyAccepted(): Boolean = !SessionManager.isLaunchedOnce()

    /** 主页引导蒙层是否已看过 */
    fun isSkipped(): Boolean = MmkvStore.getBoolean(guideShownKey, false)

    fun markShown() {
        MmkvStore.putBoolean(guideShownKey, true)
    }
}
