/*
 * A boolean in MmkvStore that reads false until setEnabled writes it.
 */
package unnamed

/**
 * 酷音会员是否已开通（开通后不再弹酷音接入弹窗）
 */
object KuYinConfig {
    private val enabledKey = StringDecoder.decode("")

    fun isEnabled(): Boolean = MmkvStore.getBoolean(enabledKey, false)

    fun setEnabled(enabled: Boolean) {
        MmkvStore.putBoolean(enabledKey, enabled)
    }
}
