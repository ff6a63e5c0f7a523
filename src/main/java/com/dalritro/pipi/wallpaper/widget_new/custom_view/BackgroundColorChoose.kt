/*
 * Describes one background choice in a multi-type adapter list, with an index, an item type and a
 * colour, resource id or file path as its source. Both factories build entries with index and item
 * type -1 and set only the colour or the resource.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import androidx.annotation.Keep
import com.chad.library.adapter.base.entity.MultiItemEntity
import unnamed.StringDecoder

@Keep
class BackgroundColorChoose(var index: Int, override val itemType: Int = -1) :
    MultiItemEntity {

    var color: String? = StringDecoder.decode("")
    /**
     * Stays -1 for entries built by createWithColor.
     */
    var resId = -1
    var filePath: String? = ""

    companion object {
        fun createWithColor(colorStr: String) = BackgroundColorChoose(-1, -1).apply {
            this.color = colorStr
        }

        fun createWithResId(resId: Int) = BackgroundColorChoose(-1, -1).apply {
            this.resId = resId
        }
    }

    override fun toString(): String = StringDecoder.decode("") + index +
            StringDecoder.decode("") + itemType +
            StringDecoder.decode("") + color +
            StringDecoder.decode("") + resId +
            StringDecoder.decode("") + filePath + ")"
}
