/*
 * Chooses the remote-views class for a widget bean by its code, and supplies the list factory for
 * the stack widget. On each data refresh, the factory reloads the placed widgets. It builds each
 * card through createViewsByCode, nests the result in a shared item layout, and tags the card with
 * its position for click handling. Dynamic wallpaper views skip the code lookup.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews
import com.dalritro.pipi.wallpaper.widget.rv.DynamicWallpaperRemoteViews
import com.dalritro.pipi.wallpaper.widget.rv.IconRemoteViews
import com.dalritro.pipi.wallpaper.widget.rv.QuickEntryRemoteViews
import com.dalritro.pipi.wallpaper.widget.rv.WeekRemoteViews
import com.dalritro.pipi.wallpaper.widget_new.test.StackWidgetProvider

object WidgetRemoteViewsFactory {

    fun createDynamicViews(context:Context,bean: WidgetBean): BaseRemoteViews = DynamicWallpaperRemoteViews(context,bean)

    // The stack widget's list (GirdWidgetService): one card per placed widget, drawn by its code; a tap hands the card's index to the provider
    operator fun invoke(context: Context, intent: Intent): RemoteViewsService.RemoteViewsFactory = object : RemoteViewsService.RemoteViewsFactory {
        // The list is empty until the first onDataSetChanged, so getCount reports 0 before then;
        // each refresh replaces the whole list, and positions index this snapshot.
        private var beans = listOf<WidgetBean>()

        override fun onCreate() {}

        override fun onDataSetChanged() {
            beans = NotificationIntentChecker.placedWidgets()
        }

        override fun onDestroy() {}

        override fun getCount(): Int = beans.size

        override fun getViewAt(position: Int): RemoteViews {
            // A fresh views object is built on each call and run through onDataChanged, then
            // updateContent, before it is nested.
            val views = createViewsByCode(context, beans[position]).apply {
                onDataChanged()
                updateContent()
            }
            return RemoteViews(context.packageName, R.layout.test_widget_item).apply {
                addView(R.id.stack_item, views.remoteViews)
                // The fill-in intent adds the position as an extra to the collection's pending
                // intent template, so tapping the third card sends index 2.
                setOnClickFillInIntent(R.id.stack_item, Intent().putExtra(StackWidgetProvider.extraItemIndex, position))
            }
        }

        // Returning null lets the framework show its default loading view.
        override fun getLoadingView(): RemoteViews? = null

        // One view type is enough because every card uses the same test_widget_item wrapper.
        override fun getViewTypeCount(): Int = 1

        // Ids come from appWidgetId, so the stable-id promise below holds only while each placed
        // widget in the list has a distinct id.
        override fun getItemId(position: Int): Long = beans[position].appWidgetId.toLong()

        override fun hasStableIds(): Boolean = true
    }


    fun createViewsByCode(context:Context, bean: WidgetBean): BaseRemoteViews {
        Tag.log("${EncodedStrings.decode("")}${bean.code}${EncodedStrings.decode("")}${bean.appWidgetId} ")
        // Each widget code selects its own views; unknown or missing codes use the default views
        return when(bean.code){
            EncodedStrings.decode("") -> StandaloneWidgetViews1(context,bean)
            EncodedStrings.decode("") -> IconRemoteViews(context,bean)
            EncodedStrings.decode("") -> StandaloneWidgetViews2(context,bean)
            EncodedStrings.decode("") ->{
                // This branch and the week branch overwrite the bean's name before building, so
                // the caller's bean, such as an entry in beans, keeps the new name.
                bean.name = EncodedStrings.decode("")
                QuickEntryRemoteViews(context,bean)
            }
            EncodedStrings.decode("") -> StandaloneWidgetViews3(context,bean)
            EncodedStrings.decode("") ->{
                bean.name = EncodedStrings.decode("")
                WeekRemoteViews(context,bean)
            }
            EncodedStrings.decode("") -> StandaloneWidgetViews4(context,bean)
            EncodedStrings.decode("") -> StandaloneWidgetViews5(context,bean)
            EncodedStrings.decode("") -> SeriesOneWidgetViews1(context,bean)
            EncodedStrings.decode("") -> SeriesOneWidgetViews2(context,bean)
            EncodedStrings.decode("") -> SeriesOneWidgetViews3(context,bean)
            EncodedStrings.decode("") -> SeriesOneWidgetViews4(context,bean)
            EncodedStrings.decode("") -> SeriesOneWidgetViews5(context,bean)
            EncodedStrings.decode("") -> SeriesOneWidgetViews6(context,bean)
            EncodedStrings.decode("") -> SeriesOneWidgetViews7(context,bean)
            EncodedStrings.decode("") -> SeriesOneWidgetViews8(context,bean)
            EncodedStrings.decode("") -> SeriesOneWidgetViews9(context,bean)
            EncodedStrings.decode("") -> SeriesTwoWidgetViews1(context,bean)
            EncodedStrings.decode("") -> SeriesTwoWidgetViews2(context,bean)
            EncodedStrings.decode("") -> SeriesTwoWidgetViews3(context,bean)
            EncodedStrings.decode("") -> SeriesTwoWidgetViews4(context,bean)
            EncodedStrings.decode("") -> SeriesTwoWidgetViews5(context,bean)
            EncodedStrings.decode("") -> SeriesTwoWidgetViews6(context,bean)
            EncodedStrings.decode("") -> SeriesTwoWidgetViews7(context,bean)
            EncodedStrings.decode("") -> SeriesTwoWidgetViews8(context,bean)
            EncodedStrings.decode("") -> SeriesTwoWidgetViews9(context,bean)
            EncodedStrings.decode("") -> SeriesThreeWidgetViews1(context,bean)
            EncodedStrings.decode("") -> SeriesThreeWidgetViews2(context,bean)
            EncodedStrings.decode("") -> SeriesFourWidgetViews1(context,bean)
            EncodedStrings.decode("") -> SeriesFourWidgetViews2(context,bean)
            EncodedStrings.decode("") -> SeriesFourWidgetViews3(context,bean)
            EncodedStrings.decode("") -> SeriesFourWidgetViews4(context,bean)
            EncodedStrings.decode("") -> SeriesFourWidgetViews5(context,bean)
            EncodedStrings.decode("") -> SeriesFourWidgetViews6(context,bean)
            else -> {
                // The default views pick their layout from the bean's rowNum and colNum.
                DefaultWidgetRemoteViews(context,bean)
            }
        }
    }
}
