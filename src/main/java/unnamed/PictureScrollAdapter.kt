/*
 * Pushes RemoteViews straight to the AppWidgetManager instead of handing bitmaps to
 * updatePictures. Only the background is drawn off-screen, with the configured color and alpha,
 * and captured as a bitmap. The two photos and the border are set on the RemoteViews, and a tap
 * opens the detail PendingIntent.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureAlbumConfig
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.PictureScrollViewLogic

/**
 * 滚动相册（4x2）：上下两行照片、边框、背景
 */
class PictureScrollAdapter(appWidgetId: Int, config: ResourceConfigEntity) : BaseWidgetAdapter(appWidgetId, config, false) {

    override fun bindWidget(context: Context, appWidgetManager: AppWidgetManager, info: WidgetInfo, config: ResourceConfigEntity) {
        // A missing config is rebuilt as a default from the config code.
        val albumConfig = config.parseConfig(PictureAlbumConfig::class.java) ?: PictureAlbumConfig.create(config.code)
        val logic = PictureScrollViewLogic()
        val bgView = LayoutInflater.from(context).inflate(R.layout.layout_widget_custom_remote_temple_42, null)
        logic.updateBackgroundColor(bgView, config, albumConfig.backgroundColor)
        logic.setBackgroundAlpha(bgView, albumConfig.alpha)

        val remoteViews = createRemoteViews(context, R.layout.layout_widget_picture_scroll_42_1)
        remoteViews.setImageViewBitmap(R.id.bg, WidgetUtils.captureViewForWidget(bgView, config))
        // Fills album positions 0 and 1.
        logic.updateRemoteImage(remoteViews, context, albumConfig, 0)
        logic.updateRemoteImage(remoteViews, context, albumConfig, 1)
        logic.updateRemoteBorder(remoteViews, context, config, albumConfig)
        remoteViews.setOnClickPendingIntent(R.id.rootView, getDetailPendingIntent(context, widgetId))
        // Only this call makes the built views appear on the widget.
        appWidgetManager.updateAppWidget(widgetId, remoteViews)
    }
}
