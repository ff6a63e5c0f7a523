package unnamed

/**
 * 广告总开关变化的事件
 */
class AdStatusEvent(val isOpen: Boolean)
