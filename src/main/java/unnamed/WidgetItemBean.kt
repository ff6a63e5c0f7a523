/*
 * Holds one image URL for a widget list item.
 */
package unnamed

data class WidgetItemBean(val imageUrl: String)
