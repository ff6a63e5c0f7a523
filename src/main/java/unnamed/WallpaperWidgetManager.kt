/*
 * Routes a push CustomMessage by its content type. One type goes to WidgetIntentHelper to update
 * widgets, and any other type goes to PushNotificationCustomManager. refresh posts a
 * MainRefreshEvent on the default EventBus.
 */
package unnamed

import android.content.Context
import cn.jpush.android.api.CustomMessage
import com.dalritro.pipi.wallpaper.push.PushNotificationCustomManager
import org.greenrobot.eventbus.EventBus

/**
 * 推送与小组件带来的壁纸更新：小组件消息更新小组件，其它消息弹出自定义通知；刷新主页壁纸列表
 */
object WallpaperWidgetManager {
    fun refresh() {
        EventBus.getDefault().post(MainRefreshEvent())
    }

    fun handleMessage(context: Context, message: CustomMessage) {
        // A message with no body is dropped before routing.
        val data = message.message ?: return
        if (message.contentType == StringDecoder.decode("")) {
            WidgetIntentHelper.updateWidget(context, data)
        } else {
            PushNotificationCustomManager.onMessage(context, data)
        }
    }
}
