package com.dalritro.pipi.wallpaper.base

class ListDataHelper {
    enum class ListAdType {
        NULL
    }
}
