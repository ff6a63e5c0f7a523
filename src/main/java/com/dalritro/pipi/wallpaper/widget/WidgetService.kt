/*
 * Runs as a foreground service that refreshes home-screen widgets once a second while it is alive.
 * onCreate moves the service to the foreground and starts a Timer whose task passes a rising tick
 * count to refreshWidgets. onDestroy leaves the foreground and cancels that Timer.
 */
package com.dalritro.pipi.wallpaper.widget

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import com.dalritro.pipi.wallpaper.base.MyForegroundService
import com.dalritro.pipi.wallpaper.base.constants.Tag
import java.util.Timer
import unnamed.NotificationIntentChecker
import unnamed.StringDecoder

/**
 * 桌面小部件相关的服务。后台通过Timer实施任务
 */
class WidgetService : Service() {
    /**
     * Only the Timer thread changes this counter, so the first refresh sees 0, then 1, then 2.
     */
    var count = 0
    var binder: WidgetBinder? = null
    class WidgetBinder : Binder()

    private val timer by lazy{
        Timer()
    }
    override fun onBind(intent: Intent?): IBinder? {
        // A new binder is created and stored on every bind.
        binder = WidgetBinder()
        return binder
    }

    override fun onCreate() {
        Tag.infoTag(StringDecoder.decode(""), StringDecoder.decode(""))
        super.onCreate()
        startForegroundService()
        startTimer()
    }

    private fun startTimer() {
        // A delay of 0 runs the first refresh at once, then every 1000 ms on the Timer's own
        // thread.
        timer.schedule(object : java.util.TimerTask() {
            override fun run() {
                Tag.infoTag(StringDecoder.decode(""), StringDecoder.decode(""))
                NotificationIntentChecker.refreshWidgets(count)
                count++
            }
        }, 0,1000)
    }

    private fun startForegroundService() {
        MyForegroundService.start(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        stopForeground(true)
        // After cancel, the repeating task stops and this Timer cannot be scheduled again.
        timer.cancel()
        Tag.infoTag(StringDecoder.decode(""), StringDecoder.decode(""))
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Tag.infoTag(StringDecoder.decode(""), StringDecoder.decode(""))
        return super.onStartCommand(intent, flags, startId)
    }
}
