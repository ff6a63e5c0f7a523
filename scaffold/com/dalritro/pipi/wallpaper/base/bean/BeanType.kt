package com.dalritro.pipi.wallpaper.base.bean

enum class BeanType {
    NONE
}
