/*
 * Remembers in MmkvStore whether the theme tab guide has been seen; an unset flag reads as not
 * shown.
 */
package unnamed

/**
 * 主题 Tab 引导提示：看过一次后不再显示
 */
object ThemeGuide {
    private val shownKey = StringDecoder.decode("")

    fun isShown(): Boolean = MmkvStore.getBoolean(shownKey, false)

    fun markShown() {
        MmkvStore.putBoolean(shownKey, true)
    }
}
