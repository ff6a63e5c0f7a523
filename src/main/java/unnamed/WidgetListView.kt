/*
 * Every method has an empty default body, so implementers override only the ones they need.
 */
package unnamed

import com.dalritro.pipi.wallpaper.widget.bean.WidgetListDto

/**
 * 组件列表页：后台返回的分类列表、本地已保存的组件
 */
interface WidgetListView {
    fun onWidgetListLoaded(dto: WidgetListDto) {}

    fun showWidgets(widgets: ArrayList<ResourceConfigEntity>) {}

    fun onPageChanged(position: Int) {}
}
