/*
 * Callbacks the widget detail page implements: the server's widgets of the same group, the local
 * widget to edit, the save outcome and the unlock outcomes.
 */
package unnamed

import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean

/**
 * 组件详情页
 */
interface WidgetDetailCallback {
    /** 后台返回同组的组件 */
    fun onWidgetListLoaded(widgets: List<WidgetInfoBean>)

    /** 从本地读到要编辑的组件 */
    fun onWidgetAdded(w: ResourceConfigEntity)

    /** 保存完成：result 为 0 保存到我的组件，为 1 添加到桌面 */
    fun onSaveResult(w: ResourceConfigEntity, result: Int)

    /** 解锁（会员、广告）完成 */
    fun onUnlockResult(type: Int)

    fun onRewardError(type: Int)
}
