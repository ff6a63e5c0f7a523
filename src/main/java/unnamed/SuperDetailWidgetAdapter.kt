/*
 * Base for widgets that render a detail view into a bitmap and show it as the widget background.
 * bindWidget stores the context and draws once. Later, a matching device-status event redraws on
 * the main thread with that stored context. Each redraw builds a fresh detail view and fresh
 * RemoteViews.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import com.versatile.bbzmtb.R
import com.dalritro.pipi.wallpaper.widget.custom.detail.SuperWidgetDetailView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 超级组件：把组件的详情视图画到桌面组件的背景上，点击打开组件选择
 */
abstract class SuperDetailWidgetAdapter(
    widgetId: Int,
    config: ResourceConfigEntity,
    private val layoutId: Int,
    private val createDetailView: (Context) -> SuperWidgetDetailView
) : BaseWidgetAdapter(widgetId, config) {

    /**
     * Null until bindWidget runs, so updateWidget does nothing before then.
     */
    private var context: Context? = null

    override fun bindWidget(context: Context, appWidgetManager: AppWidgetManager, info: WidgetInfo, config: ResourceConfigEntity) {
        this.context = context
        updateWidget()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(event: DeviceStatusEvent) {
        // EventBus delivers this only while the instance is registered.
        if (event.status.contains(StringDecoder.decode(""))) updateWidget()
    }

    private fun updateWidget() {
        val ctx = context ?: return
        val remoteViews = createRemoteViews(ctx, layoutId)
        remoteViews.setImageViewBitmap(R.id.ivBg, WidgetUtils.captureViewForWidget(createDetailView(ctx), widgetInfo))
        // The request code is the widget id plus 1000, giving each widget its own click intent for
        // the picker.
        WidgetUtils.setPendingClickIntent(remoteViews, ctx, R.id.rootView, widgetId + 1000, WidgetUtils.createWidgetPickerIntent())
        AppWidgetManager.getInstance(ctx).updateAppWidget(widgetId, remoteViews)
    }
}
