/*
 * Calls MyAppWidgetHelper.updateAppWidgetByTimer on a Timer thread now and then every 60 s. start
 * does nothing while a timer exists, and stop cancels it so start can run again.
 */
package unnamed

import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper
import java.util.Timer
import java.util.TimerTask

/**
 * 设备状态小部件（AppWidget1–8）的数据：启动后每分钟刷新一次时间、电量和存储
 */
class WidgetDataManager {

    private var timer: Timer? = null

    fun start() {
        if (timer != null) return
        timer = Timer().apply {
            schedule(object : TimerTask() {
                override fun run() {
                    MyAppWidgetHelper.updateAppWidgetByTimer()
                }
            }, 0, 60_000)
        }
    }

    fun stop() {
        timer?.cancel()
        timer = null
    }
}
