/*
 * Its single constant, Null, has empty strings and a zero icon id, and it takes the empty lottie
 * defaults.
 */
package com.dalritro.pipi.wallpaper.desktop.pet

enum class IslandPetEnum(
    val petId: String, val petIconId: Int, val widgetCode: String,
    val lottieFileName: String = "", val lottieImageAssets: String = ""
) {
    Null("", 0, "")
}
