package unnamed

/**
 * 图标图案样式：resId 为 0 时不画图案
 */
data class StyleSettings(
    val resId: Int = 0,
    var selected: Boolean = false,
)
