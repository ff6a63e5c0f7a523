/*
 * Holds the guideNum, inputPlaceholder and tips strings plus a list of hot words.
 */
package com.dalritro.pipi.wallpaper.search.bean

import androidx.annotation.Keep

/**
 * @Description 搜索热词父bean
 */
@Keep
class SearchGuessParentBean {
    var guideNum: String = ""
    var inputPlaceholder: String = ""
    var tips: String = ""
    /**
     * Defaults to null, so readers must handle a missing list.
     */
    var configHotWords: ArrayList<SearchGuessItem>? = null
}
