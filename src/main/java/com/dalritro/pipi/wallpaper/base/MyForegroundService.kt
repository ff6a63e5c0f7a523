/*
 * Base service that promotes itself to the foreground as soon as it is created. Other services can
 * call the companion start directly. start creates a low-importance channel on Android O and
 * later, builds a notification titled with the app name, and calls startForeground.
 */
package com.dalritro.pipi.wallpaper.base

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.dalritro.pipi.wallpaper.R

/**
 * 让悬浮窗、组件等后台服务以前台服务运行，带一条常驻通知
 */
open class MyForegroundService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        start(this)
    }

    companion object {
        /**
         * The channel id and notification id are the same for every service started through start,
         * so they share one notification slot.
         */
        private const val CHANNEL_ID = "foreground_service"
        private const val NOTIFICATION_ID = 1001

        fun start(service: Service) {
            val manager = service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                manager.createNotificationChannel(
                    NotificationChannel(CHANNEL_ID, service.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW)
                )
            }
            val notification = NotificationCompat.Builder(service, CHANNEL_ID)
                .setSmallIcon(R.mipmap.mine_logo)
                .setContentTitle(service.getString(R.string.app_name))
                .build()
            // Any exception thrown by startForeground is caught and ignored.
            try {
                service.startForeground(NOTIFICATION_ID, notification)
            } catch (e: Exception) {
            }
        }
    }
}
