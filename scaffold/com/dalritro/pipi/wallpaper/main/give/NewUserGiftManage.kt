package com.dalritro.pipi.wallpaper.main.give

object NewUserGiftManage {
    fun isRewardAvailable(): Boolean = false
}
