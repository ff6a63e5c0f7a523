package com.dalritro.pipi.wallpaper.theme

import unnamed.ExecInfo

class ThemeBean : ExecInfo {
    var coverImg: String? = ""
    override fun getExecId(): String = ""
    override fun getExecVipFeatures(): Int = 0
}
