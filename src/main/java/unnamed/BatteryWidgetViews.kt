/*
 * Fills a battery-and-memory widget's RemoteViews from BatteryInfo readings. createRemoteViews
 * supplies the fixed layout, and onDataChanged attaches a click intent to the settings image.
 * updateContent writes percentage text and rescaled progress bars. Both update hooks write into
 * the inherited remoteViews.
 */
package unnamed

import android.content.Context
import android.widget.RemoteViews
import com.versatile.bbzmtb.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

/**
 * 用功能划分的电池
 */
class BatteryWidgetViews constructor(
    context: Context, widgetBean: WidgetBean
) : BaseRemoteViews(context, widgetBean) {
    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(context.packageName, R.layout.layout_widget_katongtiankongren_22_1)
    }

    override fun getPreviewLayoutId(): Int {
        return hourUnit * 10
    }

    override fun getLayoutResId(): Int {
        return 2
    }

    override fun getDefaultInterval(): Int {
        return 2
    }

    override fun onDataChanged() {
        // The intent is built from this class's own interval and layout-ID overrides, so changing
        // either also changes the intent.
        val pendingIntent = buildPendingIntent(
            getDefaultInterval(), getLayoutResId()
        )
        remoteViews.setOnClickPendingIntent(R.id.imgSet, pendingIntent)
    }

    override fun updateContent() {
        val batteryLevel = BatteryInfo.getBatteryLevel(context)
        Tag.instance.infoTag(
            StringDecoder.decode("") + batteryLevel + StringDecoder.decode("") + BatteryInfo.getMemoryUsage()
        )
        // Maps level 0..100 onto 0.3..1.0 of the bar, so an empty battery still fills part of it;
        // level 0 gives 0.3, which becomes progress 30.
        val batteryPercentage =
            batteryLevel * 0.7 / 100.0 + 0.3
        // toInt truncates toward zero rather than rounding.
        val batteryProgress = (100.0 * batteryPercentage).toInt()
        // Uses a 0.4 offset with the same 0.7 slope; usage 0 gives 0.4, which becomes progress 40.
        val memoryPercentage =
            BatteryInfo.getMemoryUsage() * 0.7 / 100.0 + 0.4
        val memoryProgress = (100.0 * memoryPercentage).toInt()
        // The text shows the raw level, not the rescaled bar value.
        remoteViews.setTextViewText(
            R.id.widgetElectricityTextView, batteryLevel.toString() + "%"
        )
        remoteViews.setProgressBar(
            R.id.widgetElectricityProgressBar,
            100,
            batteryProgress,
            false
        )
        remoteViews.setTextViewText(
            R.id.widgetMemoryTextView, BatteryInfo.getMemoryUsage().toString() + "%"
        )
        remoteViews.setProgressBar(
            R.id.widgetMemoryProgressBar,
            100,
            memoryProgress,
            false
        )
    }
}
