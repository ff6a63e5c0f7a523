/*
 * Callbacks a super widget detail page receives: loaded widget info, a load error code, a widget
 * tab type to add under, and a matching local config.
 */
package unnamed

import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean

/**
 * 超级组件详情页
 */
interface SuperWidgetDetailPage {
    fun onWidgetInfoLoaded(config: WidgetInfoBean)

    fun onLoadError(errorCode: Int)

    /** 解锁完成，加入我的组件 */
    fun addToMyWidgets(widgetTabType: Int)

    /** 本地已有的对应配置 */
    fun onWidgetConfigSelected(config: ResourceConfigEntity)
}
