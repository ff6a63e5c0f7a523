/*
 * Kept in memory only: update replaces the value, and reads give null before the first update.
 */
package unnamed

import com.dalritro.pipi.wallpaper.timing.operation.bean.TimeWidgetsInfo

/**
 * 定时请求到的时间组件内容，供小组件读取
 */
object IconTimeWidgetsStore {
    private var info: TimeWidgetsInfo? = null

    fun update(info: TimeWidgetsInfo) {
        this.info = info
    }

    fun getTimeWidgetsInfo(): TimeWidgetsInfo? = info
}
