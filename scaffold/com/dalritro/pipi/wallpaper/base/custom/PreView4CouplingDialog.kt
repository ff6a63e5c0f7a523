package com.dalritro.pipi.wallpaper.base.custom

class PreView4CouplingDialog {
    companion object {
        fun isPlaying(): Boolean = false
    }
}
