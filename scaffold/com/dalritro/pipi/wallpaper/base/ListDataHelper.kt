package com.dalritro.pipi.wallpaper.base

class ListDataHelper {
    enum class ListAdType {
        NULL,
        FIXED_AD,
        N21_AD,
        BANNER_FIXED_AD,
        BANNER_N21_AD
    }

    fun reset() {}

    fun <T> insertAds(list: List<T>, bind: (T, ListAdType) -> Unit, create: ((ListAdType) -> T)? = null): ArrayList<T> = TODO()
}
