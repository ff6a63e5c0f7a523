/*
 * Renders a countdown widget: it inflates a preview layout, fills its day count from
 * MyAppWidgetHelper.getRemainingLunarYearDays, draws the preview to a bitmap sized for this
 * widget, and pushes that bitmap into RemoteViews for the host. bindWidget stores the context and
 * triggers the first render. After that, a main-thread device status event whose list holds the
 * matching decoded value renders the widget again. updateWidget does nothing until bindWidget has
 * supplied a context.
 */
package unnamed

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import com.versatile.bbzmtb.R
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 倒数日小组件
 */
class CountdownWidget(appWidgetId: Int,widgetInfo:ResourceConfigEntity) : BaseWidgetAdapter(appWidgetId,widgetInfo) {

    // region 私有属性

    /** 当前上下文 */
    private var context: Context? = null

    // endregion

    // region 事件监听

    /**
     * 订阅器件状态改变事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(event: DeviceStatusEvent) {
        // Each matching entry calls updateWidget once, so a status list that holds the matching
        // value twice renders the widget twice.
        event.status.forEach {
            when (it) {
                StringDecoder.decode("") -> {
                    // 刷新小组件
                    updateWidget()
                }
            }
        }
    }

    // endregion

    // region 公共生命周期方法

    /**
     * 绑定小组件
     */
    override fun bindWidget(
        context: Context,
        appWidgetManager: AppWidgetManager,
        hostInfo: WidgetInfo,
        resourceConfig: ResourceConfigEntity
    ) {
        // The context must be stored before updateWidget runs, because updateWidget returns early
        // while the context is null.
        this.context = context
        updateWidget()
    }

    // endregion

    // region 私有更新方法

    /**
     * 更新小组件
     */
    private fun updateWidget() {
        val ctx = context ?: return

        // 加载预览框
        val owner = LayoutInflater.from(ctx).inflate(R.layout.view_super_widget_yangyangyang_46_1, null)
        // The preview view is inflated without a parent and never attached; it exists only to be
        // drawn into the bitmap below.
        owner.findViewById<TextView>(R.id.tvLeftDay).text = MyAppWidgetHelper.getRemainingLunarYearDays().toString()

        // 加载 RemoteViews
        val remoteViews = createRemoteViews(ctx, R.layout.layout_super_widget_yangyangyang_46_1)

        // 计算视图的宽度和高度
        val widthHeight = WidgetUtils.getWidgetSizeFor(ctx, widgetInfo)

        // 将预览框渲染为 Bitmap
        val widgetBitmap = WidgetUtils.drawViewToBitmap(owner, widthHeight[0], widthHeight[1])

        // 设置预览 Bitmap
        remoteViews.setImageViewBitmap(R.id.ivBg, widgetBitmap)

        // 设置点击事件
        remoteViews.setOnClickPendingIntent(R.id.rootView, 
            PendingIntent.getActivity(
                ctx,
                widgetId + 1000,
                WidgetUtils.createWidgetPickerIntent(),
                PendingIntent.FLAG_UPDATE_CURRENT
            ))

        // 驱动更新小组件
        AppWidgetManager.getInstance(ctx).updateAppWidget(widgetId, remoteViews)
    }

    // endregion
}
