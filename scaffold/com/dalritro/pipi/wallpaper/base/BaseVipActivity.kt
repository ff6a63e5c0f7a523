package com.dalritro.pipi.wallpaper.base

abstract class BaseVipActivity : BaseActivity() {
    companion object {
        var helper: EventHelper? = null
        fun setSEventParams(helper: EventHelper?) {}
    }
}
