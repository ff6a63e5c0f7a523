/*
 * Every method has an empty default, so each page that implements it overrides only the callbacks
 * it uses.
 */
package unnamed

import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean

/**
 * 耳机弹窗样式页、我的小窗页
 */
interface WidgetView {
    fun onWidgetListLoaded(list: ArrayList<AirpodsItem>) {}

    /** 解锁完成 */
    fun onStateChanged(type: Int) {}

    fun showPermissionDialog(vipLevel: Int) {}

    fun onPageChanged(position: Int) {}

    fun showWidgets(widgetList: ArrayList<WidgetBean>) {}
}
