/*
 * The count starts at 0, and recordShow reads it and stores one more, so three calls give 3.
 */
package unnamed

/**
 * 启动时展示会员页的次数
 */
object VipLaunchTracker {
    private val showCountKey = StringDecoder.decode("")

    fun recordShow() {
        MmkvStore.putInt(showCountKey, getShowCount() + 1)
    }

    fun getShowCount(): Int = MmkvStore.getInt(showCountKey, 0)
}
