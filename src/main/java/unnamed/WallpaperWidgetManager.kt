package unnamed

import org.greenrobot.eventbus.EventBus

/**
 * 推送与小组件带来的壁纸更新：刷新主页壁纸列表
 */
object WallpaperWidgetManager {
    fun refresh() {
        EventBus.getDefault().post(MainRefreshEvent())
    }
}
