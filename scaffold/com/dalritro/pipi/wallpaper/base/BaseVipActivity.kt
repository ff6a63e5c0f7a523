package com.dalritro.pipi.wallpaper.base

abstract class BaseVipActivity : BaseActivity() {
    companion object {
        fun setHelper(helper: EventHelper?) {}
        fun setSEventParams(helper: EventHelper?) {}
    }
}
