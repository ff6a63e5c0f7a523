/*
 * Builds one bitmap per photo in the first photo group and hands them, with the polling interval,
 * to updatePictures. Each photo goes on the layout that PictureCarouselEditProvider picks for the
 * config code, with the configured border added. A missing config is rebuilt as a default from the
 * code.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.MultiPhotoBean
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureConfig
import com.dalritro.pipi.wallpaper.widget_new.widget_view.PictureCarouselEditProvider

/**
 * 图片轮播类（普通轮播、情侣、宝丽来、胶片、电视、节日、圣诞相框）：所选照片按间隔轮播，套上边框
 */
class PictureChristmasAdapter(appWidgetId: Int, config: ResourceConfigEntity) : BaseWidgetAdapter(appWidgetId, config, false) {

    override fun bindWidget(context: Context, appWidgetManager: AppWidgetManager, info: WidgetInfo, config: ResourceConfigEntity) {
        val pictureConfig = config.parseConfig(PictureConfig::class.java) ?: PictureConfig.create(config.code)
        val layoutId = PictureCarouselEditProvider(config).layoutResIdFor(config.code)
        // No group, or an empty first group, yields one null entry, so one frame is still made;
        // photos in later groups are ignored.
        val photos: List<MultiPhotoBean?> = pictureConfig.photos.photos.firstOrNull()?.photos?.takeIf { it.isNotEmpty() } ?: listOf(null)
        val pictures = photos.map { photo ->
            val view = LayoutInflater.from(context).inflate(layoutId, null)
            val image = view.findViewById<ImageView>(R.id.image)
            // A null entry, or a path that setImageFromPath reports as failed, shows the code's
            // default picture instead.
            if (photo == null || !WidgetUtils.setImageFromPath(photo.fileUrl, image)) {
                image.setImageResource(PictureCarouselEditProvider.defaultPicture(config.code))
            }
            PictureWidgetHelper.applyPictureBorder(view.findViewById(R.id.ivBorder), config, pictureConfig.border.borderBean.borderName)
            WidgetUtils.captureViewForWidget(view, config)
        }
        updatePictures(context, pictures, pictureConfig.pollingInterval.interval)
    }
}
