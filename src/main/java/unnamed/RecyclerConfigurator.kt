package unnamed

/**
 * 列表是否插入广告：我的页与开通会员后关闭
 */
object RecyclerConfigurator {
    var adEnabled: Boolean = true
        private set

    fun enableAd() {
        adEnabled = true
    }

    fun disableAd() {
        adEnabled = false
    }

    fun onVipPageClosed() {
        adEnabled = !SessionManager.hasAnyVip()
    }

    fun reset() {
        adEnabled = true
    }
}
