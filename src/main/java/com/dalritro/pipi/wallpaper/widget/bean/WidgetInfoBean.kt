/*
 * One widget entry from the server, also usable as a multi-type list item and as an ExecInfo. The
 * is* checks classify the widget by matching widgetCode against WidgetType, AirpodsStyleEnum or
 * IslandPetHelper. The two converters copy fields into the local config record and into the older
 * WidgetBean. In the config record, category joins wide and height, so 2 by 4 gives "24".
 */
package com.dalritro.pipi.wallpaper.widget.bean

import androidx.annotation.Keep
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.dalritro.pipi.wallpaper.desktop.pet.IslandPetEnum
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.utils.airpods.AirpodsStyleEnum
import unnamed.ExecInfo
import unnamed.IslandPetHelper
import unnamed.ResourceConfigEntity

/**
 * 后台返回的一个组件：编号、名称、预览图、占用的格数（wide x height）、会员状态
 */
@Keep
class WidgetInfoBean(
    var widgetCode: String? = "",
    var widgetName: String? = "",
    var widgetThumbUrl: String? = "",
    var widgetBackgroundUrl: String? = "",
    var vipStatus: Int? = ResourceConfigEntity.IntConstants.STATUS_VIP,
    var label: String? = "",
    var widgetCategory: String? = "",
    var wide: Int = 2,
    var height: Int = 2,
    var subWidgets: List<WidgetInfoBean>? = null,
    override var itemType: Int = 0
) : MultiItemEntity, ExecInfo {

    /**
     * A null widgetCode gives an empty id.
     */
    override fun getExecId(): String = widgetCode.orEmpty()

    /**
     * A null vipStatus is treated as STATUS_VIP, the same fallback toMyAppWidgetPo uses.
     */
    override fun getExecVipFeatures(): Int = vipStatus ?: ResourceConfigEntity.IntConstants.STATUS_VIP

    /**
     * Only WidgetType entries whose enum name starts with Super_ count; a code shared only with
     * other entries gives false.
     */
    fun isSuperWidget(): Boolean =
        WidgetType.values().any { it.name.startsWith("Super_") && it.code == widgetCode }

    fun isAirpods(): Boolean = AirpodsStyleEnum.values().any { it.widgetCode == widgetCode }

    /**
     * A null code is parsed as an empty string; any result other than IslandPetEnum.Null counts as
     * an island widget.
     */
    fun isDesktopIsland(): Boolean = IslandPetHelper.parseCode(widgetCode.orEmpty()) != IslandPetEnum.Null

    /**
     * 转为本地保存的组件配置，分类为组件的格数
     */
    fun toMyAppWidgetPo(): ResourceConfigEntity = ResourceConfigEntity(
        code = widgetCode.orEmpty(),
        name = widgetName.orEmpty(),
        category = "$wide$height",
        vipStatus = vipStatus ?: ResourceConfigEntity.IntConstants.STATUS_VIP
    )

    /**
     * 转为旧版小部件列表的一项：编号、名称、格数和预览图
     */
    fun toWidgetBean(): WidgetBean = WidgetBean().also {
        // appWidgetId stays at its default 0 and customBean stays null; only the listed fields are
        // copied.
        it.code = widgetCode
        it.name = widgetName
        it.colNum = wide
        it.rowNum = height
        it.previewUrl = widgetThumbUrl
        it.coverUrl = widgetBackgroundUrl
    }
}
