/*
 * Each event method stores true under its own MmkvStore key; nothing here sets a flag back to
 * false.
 */
package unnamed

/**
 * 记下主题、定制图标各引导弹窗已经出现过，之后不再弹出
 */
object GuideRecorder {
    const val KEY_LIST_HINT = "guide_theme_list_hint_shown"
    const val KEY_CUSTOMIZE_ICON = "guide_customize_icon_shown"
    const val KEY_THEME_DETAILS = "guide_theme_details_shown"

    fun onListHintEvent() = MmkvStore.putBoolean(KEY_LIST_HINT, true)

    /**
     * Marks the customize-icon guide as shown.
     */
    fun onTimerEvent() = MmkvStore.putBoolean(KEY_CUSTOMIZE_ICON, true)

    fun onMonitorEvent() = MmkvStore.putBoolean(KEY_THEME_DETAILS, true)
}
