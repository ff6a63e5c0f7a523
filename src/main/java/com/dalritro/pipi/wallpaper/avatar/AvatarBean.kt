/*
 * Avatar item with preview and source image URLs. It hands its id to BaseBean as a string and its
 * vipFeatures value unchanged.
 */
package com.dalritro.pipi.wallpaper.avatar

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.base.bean.BaseBean

/**
 * 头像信息
 */
@Keep
class AvatarBean : BaseBean() {
    var id: Int = 0
    var previewImage: String? = null
    var sourceImage: String? = null
    var vipFeatures: Int = 0

    override fun getExecId(): String = id.toString()

    override fun getExecVipFeatures(): Int = vipFeatures
}
