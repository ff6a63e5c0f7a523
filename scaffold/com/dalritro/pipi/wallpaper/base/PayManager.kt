package com.dalritro.pipi.wallpaper.base

object PayManager {
    fun isAlipayInstalled(): Boolean = false
    fun resetSupportInfo() {}
    fun loadSinglePayProducts() {}
}
