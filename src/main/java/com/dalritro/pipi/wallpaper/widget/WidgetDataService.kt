/*
 * Runs a WidgetDataManager for as long as the service exists, starting it in onCreate and stopping
 * it in onDestroy. Binding returns a Binder with no methods of its own.
 */
package com.dalritro.pipi.wallpaper.widget

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import com.dalritro.pipi.wallpaper.base.constants.Tag
import unnamed.StringDecoder
import unnamed.WidgetDataManager

class WidgetDataService : Service() {

    var binder: LocalBinder? = null

    private val dataManager: WidgetDataManager = WidgetDataManager()

    /**
     * Each bind makes a new LocalBinder and replaces the one stored before.
     */
    override fun onBind(intent: Intent?): IBinder? {
        binder = LocalBinder()
        return binder
    }

    inner class LocalBinder : Binder()

    override fun onCreate() {
        super.onCreate()
        Tag.info(StringDecoder.decode(""))
        dataManager.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        dataManager.stop()
    }

    /**
     * Returns whatever Service's default start mode is and does nothing else with the intent.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        return super.onStartCommand(intent, flags, startId)
    }
}
