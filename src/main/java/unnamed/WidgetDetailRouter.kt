package unnamed

import android.content.Context
import com.dalritro.pipi.wallpaper.desktop.DesktopIslandMainActivity
import com.dalritro.pipi.wallpaper.widget_new.act.AirpodsMainAct
import com.dalritro.pipi.wallpaper.widget_new.act.SuperWidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct

/**
 * 小组件详情页路由工具
 *
 * 根据 linkWidget 字段将小组件点击事件分发到对应的详情页面，
 * 未匹配时打开普通小组件详情页 [WidgetDetailAct]。
 */
object WidgetDetailRouter {

    /**
     * 根据 linkWidget 标签打开对应的小组件详情页
     *
     * @param context 上下文
     * @param widgetId 小组件 ID
     * @param linkWidget linkWidget 标签字符串，用于判断跳转目标页面
     */
    fun openWidgetDetail(context: Context, widgetId: String, linkWidget: String) {
        when (linkWidget) {
            StringDecoder.decode("") -> {
                // 跳转到 AirPods 详情页
                AirpodsMainAct.startWithCodes(context, widgetId, "")
            }
            StringDecoder.decode("") -> {
                // 跳转到超级组件详情页
                SuperWidgetDetailAct.startWithSource(context, widgetId)
            }
            StringDecoder.decode("") -> {
                // 跳转到灵动岛详情页
                DesktopIslandMainActivity.startWithCode(context, widgetId)
            }
            else -> {
                // 默认跳转到普通小组件详情页
                WidgetDetailAct.startForWidget(context, "", widgetId)
            }
        }
    }
}
