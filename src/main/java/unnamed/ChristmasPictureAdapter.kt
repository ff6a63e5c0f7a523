/*
 * On each bind, builds a RemoteTempleWidgetView from the config inside a throwaway FrameLayout,
 * fills it with data, and sends its captured root view as the widget's single bitmap.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.widget.FrameLayout

/**
 * 咒语、圣诞图片（2x2）：画出其编辑页的图片
 */
class ChristmasPictureAdapter(appWidgetId: Int, config: ResourceConfigEntity) : BaseWidgetAdapter(appWidgetId, config, false) {

    override fun bindWidget(context: Context, appWidgetManager: AppWidgetManager, info: WidgetInfo, config: ResourceConfigEntity) {
        val picture = RemoteTempleWidgetView(config)
        picture.inflateView(context, FrameLayout(context))
        picture.initData(context)
        updatePictures(context, listOf(WidgetUtils.captureViewForWidget(picture.rootView, config)))
    }
}
