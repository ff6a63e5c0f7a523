package unnamed

/**
 * 超级组件已添加
 */
class WidgetAddedEvent(val id: Int)
