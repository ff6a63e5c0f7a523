/*
 * Suggested search term with an integer type; the name defaults to empty.
 */
package com.dalritro.pipi.wallpaper.search.bean

import androidx.annotation.Keep

@Keep
class SearchGuessItem {
    var guessName: String? = ""
    var type: Int = 0
}
