package com.dalritro.pipi.wallpaper.desktop.pet

enum class IslandPetEnum {
    Null
}
