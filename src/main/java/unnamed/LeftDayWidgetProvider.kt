/*
 * Renders a widget as a single bitmap. A layout is inflated off-screen, and its TextView gets the
 * remaining lunar-year day count. The view is then drawn at the widget's size into the ivBg image
 * of a RemoteViews, whose root click opens the widget picker. bindWidget stores the context and
 * renders once; after that, matching device-status events re-render on the main thread.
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

class LeftDayWidgetProvider(
    widgetId: Int,
    config: ResourceConfigEntity
) : BaseWidgetAdapter(widgetId, config) {

    /**
     * This is set only by bindWidget; until then it is null, which makes updateWidget a no-op.
     */
    private var mContext: Context? = null

    private fun updateWidget() {
        val context = mContext ?: return
        val view = LayoutInflater.from(context).inflate(R.layout.view_super_widget_colorful_46_1, null)

        val leftDay = MyAppWidgetHelper.getRemainingLunarYearDays().toString()
        view.findViewById<TextView>(R.id.tvLeftDay).text = leftDay

        val remoteViews = createRemoteViews(context, R.layout.layout_super_widget_colorful_46_1)
        // The first two entries become the bitmap dimensions passed to drawViewToBitmap.
        val widgetSize = WidgetUtils.getWidgetSizeFor(context, widgetInfo)
        val bitmap = WidgetUtils.drawViewToBitmap(view, widgetSize[0], widgetSize[1])
        remoteViews.setImageViewBitmap(R.id.ivBg, bitmap)

        // Request code widgetId + 1000 gives each widget its own PendingIntent, so widget 7 uses
        // 1007; FLAG_UPDATE_CURRENT refreshes an existing intent with that code instead of adding
        // another.
        val pendingIntent = PendingIntent.getActivity(
            context,
            widgetId + 1000,
            WidgetUtils.createWidgetPickerIntent(),
            PendingIntent.FLAG_UPDATE_CURRENT
        )
        remoteViews.setOnClickPendingIntent(R.id.rootView, pendingIntent)

        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, remoteViews)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(event: DeviceStatusEvent) {
        // Each matching entry in the status list triggers a full re-render, so duplicate entries
        // render more than once.
        event.status.forEach {
            if (it == StringDecoder.decode("")) updateWidget()
        }
    }

    override fun bindWidget(
        context: Context,
        appWidgetManager: AppWidgetManager,
        widgetInfo: WidgetInfo,
        config: ResourceConfigEntity
    ) {
        mContext = context
        updateWidget()
    }
}
