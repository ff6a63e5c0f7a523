package com.dalritro.pipi.wallpaper.desktop.pet

enum class IslandPetEnum(val petId: String, val petIconId: Int, val widgetCode: String) {
    Null("", 0, "")
}
