package unnamed

import com.dalritro.pipi.wallpaper.base.bean.DevicesUserInfo

// scaffold: SessionManager belongs to area A01 (shell); declarations only, until its real file is in the build
object SessionManager {
    fun getUserInfo(): DevicesUserInfo? = null

    fun hasVipTypeOne(): Boolean = false
}
