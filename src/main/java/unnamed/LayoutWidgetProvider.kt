/*
 * Builds a widget's RemoteViews from its config category. A click on the root view opens
 * AppWidgetSelectAct for this widget ID and category, then the views are pushed through
 * updateWidget.
 */
package unnamed

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import com.versatile.bbzmtb.R
import com.dalritro.pipi.wallpaper.widget_new.act.AppWidgetSelectAct

/**
 * 功能相关的UI Builder
 *
 **/
class LayoutWidgetProvider(widgetId: Int, config: ResourceConfigEntity) :
    BaseWidgetAdapter(widgetId, config, false) {
    override fun bindWidget(
        context: Context,
        appWidgetManager: AppWidgetManager,
        widgetInfo: WidgetInfo,
        config: ResourceConfigEntity
    ) {
        // The first matching branch wins; any unmatched category falls back to the 2x2 default
        // layout.
        val layoutId = when (config.category) {
            StringDecoder.decode("") -> R.layout.new_widget_default_2_1
            StringDecoder.decode("") -> R.layout.new_widget_default_1_2
            StringDecoder.decode("") -> R.layout.new_widget_default_4_4
            StringDecoder.decode("") -> R.layout.new_widget_default_4_2
            StringDecoder.decode("") -> R.layout.new_widget_default_4_6
            else -> R.layout.new_widget_default_2_2
        }
        val layout = createRemoteViews(context, layoutId)
        val intent =
            AppWidgetSelectAct.createIntent(context, widgetId, config.category)
        // The request code is offset by the widget ID, so widget 7 uses 1007; FLAG_UPDATE_CURRENT
        // then refreshes only that widget's pending intent extras.
        val pendingIntent = PendingIntent.getActivity(
            context, widgetId + 1000, intent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
        layout.setOnClickPendingIntent(R.id.rootView, pendingIntent)
        updateWidget(context, layout)
    }
}
