/*
 * Draws a marquee widget. bindWidget stores the context, then updateWidget inflates the marquee
 * view and binds it through marqueeHolder. It then captures the view as the background bitmap and
 * wires click intents before pushing the RemoteViews. Device status events matching either of two
 * status strings trigger a redraw.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import com.versatile.bbzmtb.R
import com.dalritro.pipi.wallpaper.widget_new.utils.AppEnum
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 跑马灯widget
 */
class MarqueeWidget(
    appWidgetId: Int,
    resource: ResourceConfigEntity,
) : BaseWidgetAdapter(appWidgetId, resource) {

    private var appContext: Context? = null

    /**
     * One holder is reused across redraws and binds each freshly inflated root view.
     */
    private val marqueeHolder: MarqueeHolder = MarqueeHolder()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(event: DeviceStatusEvent) {
        // updateWidget runs once per matching entry, so an event listing both values redraws
        // twice.
        for (s in event.status) {
            if (s == StringDecoder.decode("") || s == StringDecoder.decode("")) {
                updateWidget()
            }
        }
    }

    override fun bindWidget(
        context: Context,
        appWidgetManager: AppWidgetManager,
        info: WidgetInfo,
        resource: ResourceConfigEntity,
    ) {
        appContext = context
        updateWidget()
    }

    private fun updateWidget() {
        appContext?.let { context ->
            val rootView = LayoutInflater.from(context).inflate(R.layout.view_super_widget_marquee_46_1, null)
            marqueeHolder.bindView(rootView)

            val views = createRemoteViews(context, R.layout.layout_super_widget_marquee_46_1)
            with(WidgetUtils) {
                views.setImageViewBitmap(R.id.ivBg, captureViewForWidget(rootView, widgetInfo))
                // Each icon opens its target: a component intent for the first, package shortcuts
                // for the others.
                setPendingClickIntent(views, context, R.id.ivWechat, widgetId, createComponentIntent())
                setPendingClickIntent(views, context,
                    R.id.ivWangyiyun,
                    widgetId,
                    createShortcutIntent(AppEnum.WANG_YI_YUN_YIN_YUE.appPackage)
                )
                setPendingClickIntent(views, context, R.id.ivWeibo, widgetId, createShortcutIntent(AppEnum.WEI_BO.appPackage))
                setPendingClickIntent(views, context, R.id.ivKuaishou, widgetId, createShortcutIntent(AppEnum.KUAI_SHOU.appPackage))
                // The root click passes widgetId + 1000 where the icons pass widgetId, and opens
                // the widget picker.
                setPendingClickIntent(views, context, R.id.rootView, widgetId + 1000, createWidgetPickerIntent())
            }
            AppWidgetManager.getInstance(context).updateAppWidget(widgetId, views)
        }
    }

}
