/*
 * Shows the number of remaining lunar-year days on a home screen widget. It inflates an ordinary
 * layout, writes the count into it and draws that layout into a bitmap sized for the widget. The
 * bitmap goes onto a RemoteViews, and a tap on the widget opens the widget picker. bindWidget
 * stores the context and draws once; after that, matching device status events on the main thread
 * redraw the widget with the stored context.
 */
package unnamed

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.widget.RemoteViews
import android.widget.TextView
import com.versatile.bbzmtb.R
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SuperWeiniwuAdapter(id: Int, config: ResourceConfigEntity) :
    BaseWidgetAdapter(id, config) {

    /**
     * This stays null until bindWidget runs, so any update before that does nothing.
     */
    private var context: Context? = null

    override fun bindWidget(context: Context, appWidgetManager: AppWidgetManager, widgetInfo: WidgetInfo, config: ResourceConfigEntity) {
        this.context = context
        updateLeftDayView()
    }

    /**
     * 监听设备状态变化事件，更新小部件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(event: DeviceStatusEvent) {
        // The widget is redrawn once for each matching entry, so several matches mean several
        // redraws.
        event.status.forEach {
            if (it == StringDecoder.decode("")) {
                updateLeftDayView()
            }
        }
    }

    /**
     * 更新剩余天数显示
     */
    private fun updateLeftDayView() {
        val ctx = context ?: return
        val dynamicView =
            LayoutInflater.from(ctx).inflate(R.layout.view_super_widget_weiniwu_46_1, null)
        dynamicView.findViewById<TextView>(R.id.tvLeftDay).text =
            MyAppWidgetHelper.getRemainingLunarYearDays().toString()
        val rv = createRemoteViews(ctx, R.layout.layout_super_widget_weiniwu_46_1)
        // size[0] is used as the bitmap width and size[1] as its height.
        val size = WidgetUtils.getWidgetSizeFor(ctx, widgetInfo)
        rv.setImageViewBitmap(
            R.id.ivBg,
            WidgetUtils.drawViewToBitmap(dynamicView, size[0], size[1])
        )
        // The request code widgetId + 1000 keeps each widget's PendingIntent separate, so
        // FLAG_UPDATE_CURRENT doesn't overwrite another widget's intent; for example, widget 7
        // uses 1007.
        rv.setOnClickPendingIntent(
            R.id.rootView,
            PendingIntent.getActivity(
                ctx,
                widgetId + 1000,
                WidgetUtils.createWidgetPickerIntent(),
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        )
        // Each call replaces the widget's entire RemoteViews.
        AppWidgetManager.getInstance(ctx).updateAppWidget(widgetId, rv)
    }
}
