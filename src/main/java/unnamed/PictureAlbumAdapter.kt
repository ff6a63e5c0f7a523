/*
 * Renders the album widget as a single bitmap. The view logic applies the stored config, or a
 * default built from the config code, to a preview layout inflated off-screen, which is then
 * captured and passed to updatePictures.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureAlbumConfig
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.PictureVerticalAlbumViewLogic

/**
 * 竖版相册（4x4）：标题、四张照片、边框、背景
 */
class PictureAlbumAdapter(appWidgetId: Int, config: ResourceConfigEntity) : BaseWidgetAdapter(appWidgetId, config, false) {

    override fun bindWidget(context: Context, appWidgetManager: AppWidgetManager, info: WidgetInfo, config: ResourceConfigEntity) {
        val albumConfig = config.parseConfig(PictureAlbumConfig::class.java) ?: PictureAlbumConfig.create(config.code)
        val view = LayoutInflater.from(context).inflate(R.layout.layout_widget_vertical_photo_album_44_1_preview, null)
        val logic = PictureVerticalAlbumViewLogic()
        logic.updateTitle(view, albumConfig)
        logic.updateBorder(view, config, albumConfig)
        // Loads each photo slot by its index; an empty slot list loads none.
        albumConfig.photos.photos.indices.forEach { logic.loadAlbumPhotos(view, albumConfig, it) }
        logic.updateTextColor(view, config, albumConfig.textColor)
        logic.updateBackgroundColor(view, config, albumConfig.backgroundColor)
        logic.updateBackgroundImage(view, albumConfig.alpha)
        // One frame and no interval, unlike the rotating picture adapters.
        updatePictures(context, listOf(WidgetUtils.captureViewForWidget(view, config)))
    }
}
