/*
 * Serializable record of nullable name and headUrl strings, each empty by default.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class AuthorBean : Serializable {
    var name: String? = ""
    var headUrl: String? = ""
}
