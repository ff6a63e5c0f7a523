/*
 * Serializable theme data class with a default for every field, so it can be built empty. It works
 * as a list row through MultiItemEntity's itemType. Through ExecInfo it reports its id as a string
 * and its vipFeatures flag. The detail screens pass whole instances between activities as extras.
 */
package com.dalritro.pipi.wallpaper.theme

import androidx.annotation.Keep
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import java.io.Serializable
import unnamed.ExecInfo

/**
 * 主题：图标、壁纸、组件的合集；itemType 0 为主题，1、2 为列表中插入的广告位
 */
@Keep
data class ThemeBean(
    var id: Long = 0L,
    var themeTitle: String? = "",
    var coverImg: String? = "",
    var usedCountStr: String? = "",
    var vipFeatures: Int = 0,
    var author: Author? = null,
    var apps: MutableList<AppInfoBean>? = null,
    var wps: ArrayList<ThemeWallpaperBean>? = null,
    var dynamicWps: ArrayList<ThemeWallpaperBean>? = null,
    var widgets: ArrayList<WidgetBean>? = null,
    var carousels: ArrayList<PreImgBean>? = null,
    override var itemType: Int = 0
) : Serializable, MultiItemEntity, ExecInfo {

    override fun getExecId(): String = id.toString()

    override fun getExecVipFeatures(): Int = vipFeatures
}
