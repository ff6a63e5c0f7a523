/*
 * Serializable base for list items. It carries data type, page number, ranking strings, list type,
 * cover ad type and effect code, and implements ExecInfo.
 */
package com.dalritro.pipi.wallpaper.base.bean

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.home.bean.AuthorBean

import java.io.Serializable

import unnamed.ExecInfo

@Keep
abstract class BaseBean : Serializable,
    ExecInfo {
    /**
     * 当前数据的数据类型
     */
    var wallpaperType = 0

    /**
     * 当前数据的页码
     */
    var pageNo = -1

    /**
     * These strings start empty, but their types are nullable, so readers must still handle null
     * once a value is assigned.
     */
    var wallpaperExposure: String? = ""
    var wallpaperIntentionPercent: String? = ""
    var primaryLabel: String? = ""
    var secondaryLabel: String? = ""
    var totalWpShowCntStd: String? = ""
    var totalSetWpInteRate: String? = ""

    /**
     * 当前数据的列表类型
     */
    var beanType: BeanType = BeanType.NONE

    /**
     * 当前数据的封面广告类型
     */
    var coverAdType = ListDataHelper.ListAdType.NULL

    /**
     * 当前数据的特效代码
     */
    var effectCode: String? = ""
    /**
     * This only forwards to ExecInfo's own body, which must exist for this super call to compile.
     */
    override fun getExecAuthorPhoto(): AuthorBean? =
        super.getExecAuthorPhoto()
}
