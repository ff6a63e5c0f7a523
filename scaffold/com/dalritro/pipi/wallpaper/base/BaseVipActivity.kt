package com.dalritro.pipi.wallpaper.base

abstract class BaseVipActivity : BaseActivity() {
    companion object {
        fun obtainEventHelper(): EventHelper? = null
        fun setHelper(helper: EventHelper?) {}
        fun setSEventParams(helper: EventHelper?) {}
    }
}
