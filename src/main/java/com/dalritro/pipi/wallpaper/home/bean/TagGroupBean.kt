/*
 * Serializable tag group whose constructor-set itemType lets a multi-item adapter pick its layout;
 * id, name and list default to 0, empty and null.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep
import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

@Keep
class TagGroupBean(override var itemType: Int = 0) : MultiItemEntity, Serializable {
    var id: Int = 0
    var name: String? = ""
    var list: ArrayList<WallPaperBean>? = null
}
