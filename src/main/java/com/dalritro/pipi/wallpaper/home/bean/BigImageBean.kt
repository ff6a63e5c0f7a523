/*
 * Holds one image's two URL fields, its width and height as strings, and an index.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class BigImageBean : Serializable {

    var imgUrl: String = ""

    // 图片宽度
    var width: String?= ""

    // 图片高度
    var height: String? = ""

    var img_url: String?= ""

    var index : Int = 0
}
