/*
 * Updates the views of a vertical picture-album widget: its border, text color, title, background
 * color and alpha, and its photo grid. The class keeps no state, and each method finds its child
 * views by ID under the given root, so the methods can be called in any order and more than once.
 * Default text and background colors come from a PictureAlbumConfig built from the resource code.
 * The border, title and photos come from the config the caller passes.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureAlbumConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean

import unnamed.PictureWidgetHelper
import unnamed.BackgroundAlphaSetter
import unnamed.BackgroundColorHelper
import unnamed.ResourceConfigEntity
import unnamed.StringDecoder
import unnamed.TextColorHelper
import unnamed.WidgetUtils

/**
 * 对应
 *   - 竖排_图片相册
 */
class PictureVerticalAlbumViewLogic {

    /**
     * Takes the border name from the passed config and lets PictureWidgetHelper apply it, together
     * with the resource entity, to ivBorder.
     */
    fun updateBorder(rootView: View, resourceEntity: ResourceConfigEntity,  config: PictureAlbumConfig) {
        val ivBorder = rootView.findViewById<ImageView>(R.id.ivBorder)
        PictureWidgetHelper.applyPictureBorder(
            ivBorder,
            resourceEntity,
            config.border.borderBean.borderName
        )
    }

    fun updateTextColor(rootView: View, resourceEntity: ResourceConfigEntity, textColor: ColorBean) {
        // Builds the widget's default config from its code. Only its text color is used, inside
        // the block handed to TextColorHelper for each text view.
        val info = PictureAlbumConfig.create(resourceEntity.code)
        val textViews = mutableListOf<TextView>()
        // The text views under rootView go into a new list on every call, so views from an earlier
        // root are never carried over.
        WidgetUtils.collectTextViews(rootView, textViews)
        textViews.forEach {
            TextColorHelper.applyTextColor(it, textColor) {
                it.setTextColor(info.textColor.color)
            }
        }
    }

    fun updateTitle(rootView: View, config: PictureAlbumConfig) {
        rootView.findViewById<TextView>(com.versatile.bbzmtb.R.id.tvTitle).text = config.text.text
    }

    fun updateBackgroundColor(
        rootView: View,
        resourceEntity: ResourceConfigEntity,
        choose: BackgroundColorChoose
    ) {
        // The default config supplies the background drawable that the block given to
        // BackgroundColorHelper sets, alongside the chosen color.
        val info = PictureAlbumConfig.create(resourceEntity.code)
        val bgImg = rootView.findViewById<ImageView>(com.versatile.bbzmtb.R.id.bg)
        BackgroundColorHelper.applyBackgroundColor(
            rootView.context,
            bgImg,
            choose
        ) { bgImg.setImageResource(info.backgroundColor.resId) }
    }

    fun updateBackgroundImage(rootView: View, alpha: Int) {
        val bgImg = rootView.findViewById<ImageView>(com.versatile.bbzmtb.R.id.bg)
        BackgroundAlphaSetter.applyAlpha(bgImg, alpha)
    }

    fun loadAlbumPhotos(rootView: View, info: PictureAlbumConfig, selectedIndex: Int) {
        // Returns without touching any view when selectedIndex is outside the album list, for
        // example -1, or any index into an empty list.
        if (!(selectedIndex in info.photos.photos.indices)) return

        // Each photo of the selected album goes to the ImageView whose ID name is a decoded prefix
        // plus its 1-based position, so photo 0 goes to slot 1.
        info.photos.photos[selectedIndex].photos
            .forEachIndexed { index, localFile ->
                val iv =
                    rootView.findViewById<ImageView>(
                        rootView.context.resources.getIdentifier(
                            StringDecoder.decode("") + (index + 1),
                            StringDecoder.decode(""),
                            rootView.context.packageName
                        )
                    )
                WidgetUtils.setImageFromPath(localFile.fileUrl, iv)
            }
        // Slots without a photo get the placeholder images
        if (info.photos.photos[selectedIndex].photos.size in 0 until 4) {
            (3 downTo info.photos.photos[selectedIndex].photos.size).forEach {
                // Runs only when the selected album has fewer than four photos, walking slot
                // indices from 3 down to the photo count. With 2 photos, indices 3 and 2 (views 4
                // and 3) get placeholders. With 4 or more photos this step is skipped.
                val iv =
                    rootView.findViewById<ImageView>(
                        rootView.context.resources.getIdentifier(
                            StringDecoder.decode("") + (it + 1),
                            StringDecoder.decode(""),
                            rootView.context.packageName
                        )
                    )
                // A slot view missing from the layout is skipped. The index picks the placeholder
                // with the matching number, so index 2 gets image 3.
                iv?.setImageResource(
                    when (it) {
                        0 -> R.mipmap.img_widget_vertical_photo_album_44_1
                        1 -> R.mipmap.img_widget_vertical_photo_album_44_2
                        2 -> R.mipmap.img_widget_vertical_photo_album_44_3
                        else -> R.mipmap.img_widget_vertical_photo_album_44_4
                    }
                )
            }
        }
    }
}
