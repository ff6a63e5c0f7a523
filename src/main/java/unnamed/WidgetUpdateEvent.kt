package unnamed

/**
 * 挂件已固定到桌面
 */
class WidgetUpdateEvent(val appWidgetId: Int, val resourceId: Int)
