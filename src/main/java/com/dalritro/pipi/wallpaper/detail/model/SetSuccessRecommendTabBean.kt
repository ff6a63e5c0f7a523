/*
 * Plain holder of two nullable strings that start empty. @Keep stops code shrinkers from renaming
 * or removing it.
 */
package com.dalritro.pipi.wallpaper.detail.model

import androidx.annotation.Keep

/** 设置成功推荐弹窗的一个分类 */
@Keep
class SetSuccessRecommendTabBean {
    var tabCode: String? = ""
    var tabName: String? = ""
}
