/*
 * One callback telling the config panel which quick-start app was picked.
 */
package unnamed

import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean

/**
 * 编辑视图通知配置面板
 */
interface WidgetListener {
    fun onQuickStartAppSelected(bean: QuickStartAppBean)
}
