/*
 * Renders the fallback widget: it picks one of four layouts from the bean's size and points the
 * imgSet view at a pending intent built from that same size. Throughout, rowNum acts as the
 * interval and colNum as the count.
 */
package unnamed

import android.app.PendingIntent
import android.content.Context
import android.widget.RemoteViews
import com.versatile.bbzmtb.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

//默认的远程view
class DefaultWidgetRemoteViews(
    context: Context,
    widgetBean: WidgetBean = WidgetBean()
) : BaseRemoteViews(context,widgetBean){
    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(context.packageName, getLayoutId(getDefaultInterval(), getLayoutResId()))
    }

    override fun getLayoutResId(): Int {
        return widgetBean.colNum
    }

    override fun getPreviewLayoutId(): Int {
        return 0
    }

    override fun getDefaultInterval(): Int = widgetBean.rowNum

    override fun onDataChanged() {
        // Both arguments come from the bean, so the click intent is built for the same row and
        // column pair that chose the layout.
        val intent: PendingIntent = buildPendingIntent(getDefaultInterval(), getLayoutResId())
        remoteViews.setOnClickPendingIntent(R.id.imgSet, intent)
    }

    /**
     * 获取相应的layout id
     */
    private fun getLayoutId(interval: Int, count: Int): Int {
        // Pairs that are not listed fall back to the 2x2 layout; for example rowNum 2 and colNum 4
        // give widget_default_42, while rowNum 3 and colNum 3 give widget_default_22.
        var layoutId = R.layout.widget_default_22
        if (interval == 1 && count == 2) {
            layoutId = R.layout.widget_default_21
        } else if (interval == 2 && count == 2) {
            layoutId = R.layout.widget_default_22
        } else if (interval == 2 && count == 4) {
            layoutId = R.layout.widget_default_42
        } else if (interval == 4 && count == 4) {
            layoutId = R.layout.widget_default_4_4
        }
        return layoutId
    }

    override fun updateContent() {

    }
}
