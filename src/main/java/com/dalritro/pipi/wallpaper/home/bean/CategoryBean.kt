/*
 * Describes one category with its ids, display fields and tab position, and can be written with
 * Java serialization.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep
import java.io.Serializable
import unnamed.StringDecoder

@Keep
class CategoryBean : Serializable {

    var id: Int = 0
    var name: String? = ""
    var beforeIcon: String? = ""
    var parentId: Int = 0
    var wallpaperType: Int = 0
    var defaultShow: Boolean = false
    var code: String? = ""
    //标签在tab列表页所在的位置
    var tabPos = 0

    /**
     * Builds text from all eight fields in a fixed order, each after a StringDecoder.decode
     * result, and ends with a closing parenthesis. A null name or code prints as "null", and a
     * fresh instance prints 0, false or empty strings.
     */
    override fun toString(): String {
        val stringBuilder = StringBuilder("${StringDecoder.decode("")}$name")
        stringBuilder.append("""${StringDecoder.decode("")}$id""")
        stringBuilder.append("""${StringDecoder.decode("")}$parentId""")
        stringBuilder.append("""${StringDecoder.decode("")}$wallpaperType""")
        stringBuilder.append("""${StringDecoder.decode("")}$defaultShow""")
        stringBuilder.append("""${StringDecoder.decode("")}$beforeIcon""")
        stringBuilder.append("""${StringDecoder.decode("")}$code""")
        stringBuilder.append("""${StringDecoder.decode("")}$tabPos)""")
        return stringBuilder.toString()
    }

}
