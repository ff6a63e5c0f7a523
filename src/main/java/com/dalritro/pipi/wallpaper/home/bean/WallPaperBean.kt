/*
 * A wallpaper record that also serves as a multi-item list entry. The mutable `type` is reported
 * as `itemType`, which selects the row layout. `coverUrl` and `bgUrl` are derived from
 * `imageGroup`. The overridden `getExec*` methods expose `id`, `vipFeatures` and `author` to the
 * `BaseBean` contract.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.chad.library.adapter.base.entity.MultiItemEntity
import unnamed.StringDecoder

@Keep
open class WallPaperBean(
    type: Int = 0,
) : BaseBean(), MultiItemEntity {

    /**
     * `itemType` reads this field on every access, so reassigning `type` changes the view type
     * reported for this item.
     */
    var type = type
    override val itemType: Int get() = type
    var videoUrl: String? = ""
    var videoSize: String = ""
    var downloadUrl: String? = ""
    var collectNum = 0
    var collectNumStr: String = ""
    var designer: String = ""
    var likeNum = 0
    var likeNumStr: String = ""
    var tags: String? = ""
    var downloadNum: Int = 0
    var wallpaperImg: String = ""
    var likeStatus = false
    var id: Int = 0  // 壁纸id

    /**壁纸id**/
    override fun getExecId(): String = id.toString()
    var wallpaperName: String = ""
    var categoryId = 0
    var collectStatus = false
    /**
     * Nullable, and its elements may be null as well; `coverUrl` and `bgUrl` guard against both
     * cases.
     */
    var imageGroup: ArrayList<BigImageBean>? = ArrayList()
    var reSizeImg: String = ""
    var vipFeatures = 0  //是否是vip专享壁纸

    var author: AuthorBean? = null
    var videoImg: String? = ""
    var imgUrls: ArrayList<String>? = ArrayList()
    var tagDes: String? = ""
    var tagName: String? = ""
    var tagDayStr: String? = ""
    var rowDoc: String? = ""
    var week: String? = ""

    /**
     * This list is never null, unlike `imgUrls` and `imageGroup`, so callers can iterate it
     * without a null check.
     */
    var wds: ArrayList<KeyWordsBean> = ArrayList()//关键词

    var previewImage: String? = ""

    var userMakeWallpaper: Boolean = false
    var userMakeWallpaperId: String? = null
    // 是否已占用
    var isOccupy: Boolean = false
    var isClick: Boolean = false
    var make: Boolean = false
    var isSelect = false

    var startPlayTime: Long = 0 //上次播放开始时间

    // imageGroup 中第二张图的地址
    val bgUrl: String
        get() {
            // Returns "" when the list is null, has fewer than two entries, or has a null second
            // element or null `imgUrl`. For example, a group holding one image gives "".
            imageGroup?.let { return if (it.size >= 2) {
                it[1]?.imgUrl ?: ""
            } else {
                ""
            } }
            return ""
        }

    // imageGroup 中第一张图的地址
    val coverUrl: String
        get() {
            // Uses the same guards as `bgUrl` at index 0, so an empty or null group gives "".
            imageGroup?.let { return if (it.size >= 1) {
                it[0]?.imgUrl ?: ""
            } else {
                ""
            } }
            return ""
        }
    override fun getExecVipFeatures(): Int = vipFeatures
    override fun getExecAuthorPhoto(): AuthorBean? = author

    var localPathBean: LocalPathBean? = null

    /**
     * Concatenates each field after a decoded label and ends with ")". It also includes `pageNo`,
     * `wallpaperExposure` and `wallpaperIntentionPercent`, which this class inherits rather than
     * declares.
     */
    override fun toString(): String {
        return "${StringDecoder.decode("")}$type" +
                "${StringDecoder.decode("")}$pageNo" +
                "${StringDecoder.decode("")}$videoUrl" +
                "${StringDecoder.decode("")}$downloadUrl" +
                "${StringDecoder.decode("")}$collectNum" +
                "${StringDecoder.decode("")}$collectNumStr" +
                "${StringDecoder.decode("")}$designer" +
                "${StringDecoder.decode("")}$likeNum" +
                "${StringDecoder.decode("")}$likeNumStr" +
                "${StringDecoder.decode("")}$tags" +
                "${StringDecoder.decode("")}$downloadNum" +
                "${StringDecoder.decode("")}$wallpaperImg" +
                "${StringDecoder.decode("")}$likeStatus" +
                "${StringDecoder.decode("")}$id" +
                "${StringDecoder.decode("")}$wallpaperName" +
                "${StringDecoder.decode("")}$categoryId" +
                "${StringDecoder.decode("")}$collectStatus" +
                "${StringDecoder.decode("")}$imageGroup" +
                "${StringDecoder.decode("")}$videoSize" +
                "${StringDecoder.decode("")}$reSizeImg" +
                "${StringDecoder.decode("")}$vipFeatures" +
                "${StringDecoder.decode("")}$author" +
                "${StringDecoder.decode("")}$wallpaperExposure" +
                "${StringDecoder.decode("")}$wallpaperIntentionPercent" +
                "${StringDecoder.decode("")}$imgUrls" +
                "${StringDecoder.decode("")}$tagDes" +
                "${StringDecoder.decode("")}$tagName" +
                "${StringDecoder.decode("")}$tagDayStr" +
                "${StringDecoder.decode("")}$rowDoc" +
                "${StringDecoder.decode("")}$week" +
                "${StringDecoder.decode("")}$itemType)"
    }
}
