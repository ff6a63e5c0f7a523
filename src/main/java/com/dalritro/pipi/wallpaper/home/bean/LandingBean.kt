/*
 * Carries one landing wallpaper for a multi-type list. The constructor's type is returned as
 * itemType, and the BaseBean overrides give the id as text and the VIP feature value, with no
 * author photo. The element groups start as an empty list rather than null, so callers can iterate
 * them without a null check.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.chad.library.adapter.base.entity.MultiItemEntity
import unnamed.StringDecoder

/**
 * landing壁纸信息
 */
@Keep
class LandingBean(var type: Int = 0) : BaseBean(), MultiItemEntity {

    //作者
    var auhor: String? = null

    //下载量
    var downloadCount: Int = 0

    //元素组
    var elementGroup: ArrayList<LandingElementGroupBean> = ArrayList()

    //壁纸名称
    var wallpaperName: String? = null

    //壁纸id
    var id: Int = 0

    //点赞量
    var likeCount: Int = 0

    //预览图
    var previewImage: String? = null

    //原图
    var sourceImage: String? = null

    //文件大小
    var size: Int = 0

    var vipFeatures: Int = 0

    var userMake: Boolean = false
    var make : Boolean = false
        /**
         * The setter is private, so callers can read but not assign it, and nothing in this class
         * writes it.
         */
        private set

    override fun getExecId(): String {
        return id.toString()
    }

    override fun getExecVipFeatures(): Int {
        return vipFeatures
    }

    override fun getExecAuthorPhoto(): AuthorBean? {
        return null
    }

    override val itemType: Int
        get() = type

    /**
     * Joins thirteen fields in a fixed order, each after a StringDecoder.decode result, and ends
     * with a closing parenthesis.
     */
    override fun toString(): String {
        return "${StringDecoder.decode("")}$type${StringDecoder.decode("")}$auhor${StringDecoder.decode("")}$downloadCount${StringDecoder.decode("")}$elementGroup${StringDecoder.decode("")}$id${StringDecoder.decode("")}$likeCount${StringDecoder.decode("")}$previewImage${StringDecoder.decode("")}$sourceImage${StringDecoder.decode("")}$size${StringDecoder.decode("")}$vipFeatures${StringDecoder.decode("")}$wallpaperName${StringDecoder.decode("")}$userMake${StringDecoder.decode("")}$make)"
    }

}
