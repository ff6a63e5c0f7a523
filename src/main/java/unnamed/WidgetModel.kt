/*
 * Wraps a widget type string, read back through getWidgetType.
 */
package unnamed

/**
 * 某一类组件有变化（保存、添加）
 */
class WidgetModel(private val widgetType: String) {
    fun getWidgetType(): String = widgetType
}
