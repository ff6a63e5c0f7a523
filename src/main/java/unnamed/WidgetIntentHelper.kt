/*
 * Handles launches from a widget. launchFromWidget parses a JSON payload from the incoming Intent,
 * chooses a target page and starts it through PageIntentFactory with extra marks added.
 * isWidgetLaunch later detects one of those marks through EXTRA_KEY. updateWidget parses a payload
 * and hands it to the widget manager inside a new WidgetBean.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.push.WidgetCustomBean
import com.dalritro.pipi.wallpaper.widget.Widget4DynamicWallpaperManager
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean

object WidgetIntentHelper {

    @JvmField
    val EXTRA_KEY: String = StringDecoder.decode("")

    /**
     * 检查是否由小组件跳转启动
     */
    fun isWidgetLaunch(intent: Intent): Boolean {
        return intent.getBooleanExtra(EXTRA_KEY, false)
    }

    fun launchFromWidget(activity: Activity, intent: Intent) {
        val stringExtra = intent.getStringExtra(StringDecoder.decode(""))
        // 解析失败时按无数据处理，回退到主页
        val widgetCustomBean = try {
            GsonUtils.fromJson(stringExtra, WidgetCustomBean::class.java)
        } catch (e: Exception) {
            null
        }
        // A failed parse or a null targetPage_2 both resolve to PageTag.MAIN.
        val targetPage = (widgetCustomBean?.targetPage_2) ?: PageTag.MAIN
        if (targetPage == PageTag.MAIN && MainActivity.isInitialized()) {
            WallpaperWidgetManager.refresh()
        }
        val targetIntent = PageIntentFactory.intentFor(activity, targetPage.id)
        targetIntent.putExtra(EXTRA_KEY, true)
        targetIntent.putExtra(StringDecoder.decode(""), true)
        // Assigning flags replaces the flags set by intentFor, leaving only NEW_TASK.
        targetIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        activity.startActivity(targetIntent)
    }

    /**
     * 更新小组件
     */
    fun updateWidget(context: Context, data: String) {
        // Unlike launchFromWidget, a parse failure here is not caught and propagates to the
        // caller.
        val cunstomBean = GsonUtils.fromJson(data, WidgetCustomBean::class.java)
        Widget4DynamicWallpaperManager
            .updateWidgets(context, WidgetBean().also { widget ->
                widget.customBean = cunstomBean
            })
    }
}
