package unnamed

/**
 * 通知主页刷新壁纸列表
 */
class MainRefreshEvent
