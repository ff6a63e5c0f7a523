/*
 * Holds one wallpaper entry: its element group, download and like counts, image references and VIP
 * flag. It plugs into two contracts: BaseBean reads the id, VIP flag and author photo through the
 * exec getters, and MultiItemEntity lets a multi-type list adapter pick a layout from itemType.
 * @Keep stops code shrinking from removing or renaming these members.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.magic.element.ElementBean
import com.chad.library.adapter.base.entity.MultiItemEntity
import unnamed.StringDecoder

@Keep
class MagicBean (var type: Int = 0) : BaseBean(), MultiItemEntity {

    var auhor: String? = null
    var downloadCount: Int = 0
    /**
     * Starts as an empty list and the type is non-null, so callers can iterate it without a null
     * check.
     */
    var elementGroup: ArrayList<ElementBean> = ArrayList()
    var id: Int = 0
    var likeCount: Int = 0
    var previewImage: String? = null
    var size: Int = 0
    var sourceImage: String? = null
    var vipFeatures: Int = 0
    var wallpaperName: String? = null
    var userMake = false
    val make:Boolean = false

    /**
     * Renders the numeric id as a decimal string, so id 42 gives "42" and the default gives "0".
     */
    override fun getExecId(): String {
        return id.toString()
    }

    override fun getExecVipFeatures(): Int {
        return vipFeatures
    }

    /**
     * Always null, so this bean never supplies an author photo through BaseBean.
     */
    override fun getExecAuthorPhoto(): AuthorBean? {
        return null
    }

    /**
     * Returns the constructor's type field, so reassigning type changes the view type the adapter
     * sees.
     */
    override val itemType: Int
        get() = type

    override fun toString(): String {
        return StringDecoder.decode("") + type +
                StringDecoder.decode("") + auhor +
                StringDecoder.decode("") + downloadCount +
                StringDecoder.decode("") + elementGroup +
                StringDecoder.decode("") + id +
                StringDecoder.decode("") + likeCount +
                StringDecoder.decode("") + previewImage +
                StringDecoder.decode("") + sourceImage +
                StringDecoder.decode("") + size +
                StringDecoder.decode("") + vipFeatures +
                StringDecoder.decode("") + wallpaperName +
                StringDecoder.decode("") + userMake +
                StringDecoder.decode("") + make +
                ")"
    }
}
