/*
 * date stays empty until refresh stores the current day as an eight-digit yyyyMMdd string. A
 * missing channel reads as an empty string.
 */
package unnamed

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 当天的日期与渠道，用作按天记录时长的键
 */
object DateTimeHelper {
    private var date: String = ""

    fun refresh() {
        date = SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(Date())
    }

    fun getDate(): String = date

    fun getChannel(): String = HostAppConfig.getAppChannel() ?: ""
}
