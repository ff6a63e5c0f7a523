package unnamed

import com.dalritro.pipi.wallpaper.base.bean.DevicesUserInfo

/**
 * 用户信息
 */
data class UserVipState(
    var devicesUserInfo: DevicesUserInfo? = null,
    var vipInfo: String = ""
)
