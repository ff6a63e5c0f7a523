package unnamed

/**
 * 主题壁纸设置完成后切到下一页（图标）的事件
 */
class PageSwitchEvent
