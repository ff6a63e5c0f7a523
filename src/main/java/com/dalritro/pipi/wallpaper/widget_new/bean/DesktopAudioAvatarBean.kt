/*
 * Holds one avatar choice for a multi-type list, where itemType picks the row kind. Each setter
 * switches the kind and clears whichever path field that kind does not use.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep
import com.chad.library.adapter.base.entity.MultiItemEntity

@Keep
class DesktopAudioAvatarBean(
    var filePath: String = "",
    var resName: String = "",
    override var itemType: Int
) : MultiItemEntity {

    fun picture(filePath: String) {
        itemType = 0
        this.filePath = filePath
        this.resName = ""
    }


    fun defaultAvatar(filePath: String, resName: String) {
        itemType = 1
        this.filePath = filePath

        this.resName = resName
    }


    fun otherResource(resName: String) {
        itemType = 2
        this.filePath = ""
        this.resName = resName
    }

    /**
     * Only the kind changes, to -1; filePath and resName keep their last values.
     */
    fun disable() {
        itemType = -1
    }
}
