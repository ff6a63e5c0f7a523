/*
 * Builds one ongoing, non-clearable notification from RemoteViews that hold the texts, the
 * wallpaper count and the sound icon. Four click areas each send a broadcast to
 * OperateNotificationBroadcast. setData and setActive only change stored state, while showWindow
 * rebuilds and reposts everything. isShowing tracks whether the notification was posted and not
 * since hidden.
 */
package unnamed

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.notification.operate.OperateNotificationBroadcast
import com.dalritro.pipi.wallpaper.notification.operate.PendingIntentEnum

/**
 * 常驻通知：展示运营推荐的壁纸标题，点击区域交给 OperateNotificationBroadcast（回到应用、声音开关、切换预览）
 */
class LauncherController(private val context: Context) {

    var isShowing = false
        private set

    private var wallpapers: List<WallpaperItem> = emptyList()
    private var title = ""
    private var subTitle = ""
    private var soundActive = true

    private val manager: NotificationManager?
        get() = context.getSystemService(NotificationManager::class.java)

    fun setData(list: List<WallpaperItem>, title: String, subTitle: String) {
        // Copying means later changes to the caller's list do not alter the shown count.
        wallpapers = ArrayList(list)
        this.title = title
        this.subTitle = subTitle
    }

    fun attach() {
        if (!isShowing) showWindow(false)
    }

    fun showWindow(alert: Boolean) {
        val manager = manager ?: return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Recreating an existing channel id is allowed and only updates its name, so this can
            // run on every show.
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, StringDecoder.decode(""), NotificationManager.IMPORTANCE_LOW)
            )
        }
        val views = RemoteViews(context.packageName, R.layout.notification_resident)
        views.setTextViewText(R.id.tvResidentTitle, title)
        views.setTextViewText(R.id.tvResidentSubTitle, subTitle)
        views.setTextViewText(R.id.tvResidentCount, wallpapers.size.toString())
        views.setImageViewResource(R.id.ivResidentSound, if (soundActive) R.mipmap.icon_sound_on else R.mipmap.icon_sound_off)
        views.setOnClickPendingIntent(R.id.llResidentRoot, operate(PendingIntentEnum.LayoutBackground))
        views.setOnClickPendingIntent(R.id.ivResidentSound, operate(PendingIntentEnum.Sound))
        views.setOnClickPendingIntent(R.id.ivResidentSwitch, operate(PendingIntentEnum.SwitchPreview))
        views.setOnClickPendingIntent(R.id.tvResidentTitle, operate(PendingIntentEnum.TimeSwitchPreview))
        // With alert false, a repost under the fixed id 102 silently replaces the earlier
        // notification instead of adding or sounding a new one.
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.mipmap.icon)
            .setContent(views)
            .setOngoing(true)
            .setOnlyAlertOnce(!alert)
            .build()
        notification.flags = notification.flags or Notification.FLAG_NO_CLEAR
        manager.notify(NOTIFICATION_ID, notification)
        isShowing = true
    }

    fun hide() {
        manager?.cancel(NOTIFICATION_ID)
        isShowing = false
    }

    /** 声音开关的状态；refresh 时更新通知上的按钮 */
    fun setActive(active: Boolean, refresh: Boolean) {
        soundActive = active
        // Refreshes only while showing, so a hidden notification is not brought back.
        if (refresh && isShowing) showWindow(false)
    }

    private fun operate(type: PendingIntentEnum): PendingIntent {
        val intent = Intent(context, OperateNotificationBroadcast::class.java)
        if (type == PendingIntentEnum.Sound) {
            // Carries soundActive as it was when the notification was built; setActive without
            // refresh leaves the old value on the button.
            intent.putExtra(StringDecoder.decode(""), soundActive)
        }
        intent.putExtra(StringDecoder.decode(""), type.id)
        // Intents that differ only in extras match as one PendingIntent, so REQUEST_CODE + type.id
        // keeps each button separate; an id of 2 gives request code 4002. FLAG_IMMUTABLE supplies
        // the explicit mutability flag that newer Android versions require.
        return PendingIntent.getBroadcast(
            context, REQUEST_CODE + type.id, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    companion object {
        private const val NOTIFICATION_ID = 102
        private const val REQUEST_CODE = 4000
        private val CHANNEL_ID = StringDecoder.decode("")
    }
}
