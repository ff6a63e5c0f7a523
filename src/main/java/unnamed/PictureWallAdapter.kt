/*
 * Renders frames for a multi-slot photo wall and passes them, with the polling interval, to
 * updatePictures. For each frame it inflates the wall layout, fills each slot whose view is found,
 * adds the border and captures the result.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureConfig

/**
 * 三联照片墙（4x2）：每格的照片按间隔轮播，套上边框
 */
class PictureWallAdapter(appWidgetId: Int, config: ResourceConfigEntity) : BaseWidgetAdapter(appWidgetId, config, false) {

    override fun bindWidget(context: Context, appWidgetManager: AppWidgetManager, info: WidgetInfo, config: ResourceConfigEntity) {
        val pictureConfig = config.parseConfig(PictureConfig::class.java) ?: PictureConfig.create(config.code)
        val slots = pictureConfig.photos.photos
        // Example: slots holding 3, 1 and 0 photos give 3 frames; no slots at all still give 1.
        val frames = maxOf(1, slots.maxOfOrNull { it.photos.size } ?: 0)
        val pictures = (0 until frames).map { frame ->
            val view = LayoutInflater.from(context).inflate(R.layout.view_widget_picture_wall_1_42_1, null)
            slots.forEachIndexed { position, slot ->
                val resourceId = context.resources.getIdentifier(StringDecoder.decode("") + (position + 1), StringDecoder.decode(""), context.packageName)
                val imageView = view.findViewById<ImageView>(resourceId) ?: return@forEachIndexed
                if (slot.photos.isEmpty()) {
                    // Empty slots show a fixed default by position; positions past 1 all share the
                    // third one.
                    imageView.setImageResource(
                        when (position) {
                            0 -> R.mipmap.img_widget_picture_wall_simple_default_42_1
                            1 -> R.mipmap.img_widget_picture_wall_simple_default_42_2
                            else -> R.mipmap.img_widget_picture_wall_simple_default_42_3
                        }
                    )
                } else {
                    // Slots with fewer photos wrap: a slot with 2 photos shows photos 0, 1, 0 over
                    // frames 0 to 2.
                    WidgetUtils.setImageFromPath(slot.photos[frame % slot.photos.size].fileUrl, imageView)
                }
            }
            PictureWidgetHelper.applyPictureBorder(view.findViewById(R.id.ivBorder), config, pictureConfig.border.borderBean.borderName)
            WidgetUtils.captureViewForWidget(view, config)
        }
        updatePictures(context, pictures, pictureConfig.pollingInterval.interval)
    }
}
