/*
 * Describes one element group with its name, code, picture link, declared total and elements.
 * elements starts empty rather than null, and elementTotal is stored separately instead of being
 * taken from its size.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class LandingElementGroupBean : Serializable {

    //当前元素分组名称
    var groupName: String? = null

    //元素分组code
    var groupCode: String? = null

    //配图连接
    var imgUrl: String? = null

    //元素总数
    var elementTotal: Int = 0

    //当前组所属元素
    var elements: ArrayList<LandingElementBean> = ArrayList<LandingElementBean>()
}
