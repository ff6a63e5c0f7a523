package unnamed

import androidx.annotation.Keep

/**
 * 本地保存的广告机会数与记录日期
 */
@Keep
class SavedChanceRecord(var chanceNum: Int = 0, var curDate: String = "", var isNewUser: Boolean = false)
