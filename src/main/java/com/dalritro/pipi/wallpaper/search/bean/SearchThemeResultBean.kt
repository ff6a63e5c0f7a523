/*
 * Holds one theme search result as mutable fields, serializable through both kotlinx.serialization
 * and Java serialization.
 */
package com.dalritro.pipi.wallpaper.search.bean

/**
 * Keep stops code shrinking from removing or renaming this class and its fields.
 */
@kotlinx.serialization.Serializable
@androidx.annotation.Keep
data class SearchThemeResultBean(
    var author: String,
    var coverImg: String,
    var headUrl: String,
    var id: Int,
    var themeNo: String,
    var themeTitle: String,
    var usedCountStr: String,
    var vipFeatures: Int
) : java.io.Serializable
