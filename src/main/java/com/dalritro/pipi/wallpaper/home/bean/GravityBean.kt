/*
 * Carries one gravity wallpaper's data for a multi-type list adapter. The constructor's type is
 * returned as itemType, which the adapter uses to pick a row layout. The BaseBean overrides give
 * the id as text and the VIP feature value, and report no author photo. The other fields hold
 * image groups, offsets, counts and like and collect state.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.chad.library.adapter.base.entity.MultiItemEntity
import unnamed.StringDecoder

/**
 *重力壁纸信息
 */
@Keep
class GravityBean(var type :Int = 0) : BaseBean(), MultiItemEntity {
    var fm: Boolean = true

    var depth: Int = 0

    var previewImage : String? = null

    var imageGroup : ArrayList<GravityGroup>? = null

    //壁纸名称
    var wallpaperName: String? = null

    //壁纸id
    var id: Int = 0

    var sourceType: Int = 0

    var vipFeatures: Int = 0
        /**
         * The setter is private, so callers can read but not assign it, and nothing in this class
         * writes it.
         */
        private set

    //下载量
    var downloadCount: Int = 0

    //点赞量
    var likeCount: Int = 0

    var collectNum = 0

    var collectStatus = false

    var likeNum = 0

    var likeStatus = false

    //文件大小
    var size: Long = 0

    var maskAble: Boolean = false

    var xlist: ArrayList<Float>? = null

    var mb: Boolean = false
    /**
     * Converts the Int id to text, so an id of 0 gives "0".
     */
    override fun getExecId(): String {
        return id.toString()
    }

    override fun getExecVipFeatures(): Int {
        return vipFeatures
    }

    /**
     * Always null, because this bean carries no author.
     */
    override fun getExecAuthorPhoto(): AuthorBean? {
        return null
    }

    override val itemType: Int
        get() = type

    /**
     * Joins fifteen fields in a fixed order, each after a StringDecoder.decode result, and ends
     * with a closing parenthesis. Null lists or strings print as "null".
     */
    override fun toString(): String {
        return "${StringDecoder.decode("")}$type${StringDecoder.decode("")}$id${StringDecoder.decode("")}$depth${StringDecoder.decode("")}$downloadCount${StringDecoder.decode("")}$likeCount${StringDecoder.decode("")}$previewImage${StringDecoder.decode("")}$size${StringDecoder.decode("")}$wallpaperName${StringDecoder.decode("")}$imageGroup${StringDecoder.decode("")}$maskAble${StringDecoder.decode("")}$sourceType${StringDecoder.decode("")}$xlist${StringDecoder.decode("")}$fm${StringDecoder.decode("")}$mb${StringDecoder.decode("")}$vipFeatures)"
    }
}
