package unnamed

/**
 * 多壁纸页加入壁纸后的当前位置
 */
class CurrentIndexEvent(val index: Int)
