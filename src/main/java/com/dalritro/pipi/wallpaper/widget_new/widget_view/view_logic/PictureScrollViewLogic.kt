/*
 * Builds the two photo strips of a scrolling picture widget and applies the border, background
 * colour and alpha. It works either on an inflated View or on RemoteViews. Each strip is a layout
 * of numbered ImageViews drawn into a bitmap 883dp wide and pipi_dp_62 high. Position 0 targets
 * ivTop and any other position targets ivBottom. createPhotoBitmap fills the slots from the photos
 * configured for that position and falls back to createDefaultBitmap when there are none.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RemoteViews
import com.blankj.utilcode.util.SizeUtils
import com.versatile.bbzmtb.R as BbzmtbR
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.getDimenPixelSize
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureAlbumConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import unnamed.BackgroundAlphaSetter
import unnamed.BackgroundColorHelper
import unnamed.PictureWidgetHelper
import unnamed.ResourceConfigEntity
import unnamed.StringDecoder
import unnamed.WidgetUtils

/**
 * 定位说明: 照片滚动桌面 views处理
 */
class PictureScrollViewLogic {

    /**
     * Fills up to ten numbered slots in a freshly inflated strip with bundled images: five for
     * position 0 and six for any other position. The list restarts when it runs out, so with five
     * images slot 6 gets image 1 again. A slot whose lookup returns null is skipped and does not
     * use up an image.
     */
    private fun createDefaultBitmap(context: Context, position: Int): Bitmap {
        val picturesView = LayoutInflater.from(context)
            .inflate(R.layout.view_widget_picture_scroll_42_image, null)

        val defaultIds = if (position == 0) {
            listOf(
                R.mipmap.img_widget_picture_scroll_42_default_1,
                R.mipmap.img_widget_picture_scroll_42_default_2,
                R.mipmap.img_widget_picture_scroll_42_default_3,
                R.mipmap.img_widget_picture_scroll_42_default_4,
                R.mipmap.img_widget_picture_scroll_42_default_5
            )
        } else {
            listOf(
                R.mipmap.img_widget_picture_scroll_42_default_6,
                R.mipmap.img_widget_picture_scroll_42_default_7,
                R.mipmap.img_widget_picture_scroll_42_default_8,
                R.mipmap.img_widget_picture_scroll_42_default_9,
                R.mipmap.img_widget_picture_scroll_42_default_10,
                R.mipmap.img_widget_picture_scroll_42_default_11
            )
        }

        var imageIterator = defaultIds.iterator()

        for (i in 1..10) {
            picturesView.findViewById<ImageView?>(
                context.resources.getIdentifier(
                    StringDecoder.decode("") + i,
                    StringDecoder.decode(""),
                    context.packageName
                )
            )?.apply {
                if (!imageIterator.hasNext()) imageIterator = defaultIds.iterator()
                setImageResource(imageIterator.next())
            }
        }

        // Renders the filled strip to a bitmap at a fixed width and height.
        return WidgetUtils.drawViewToBitmap(
            picturesView,
            width = SizeUtils.dp2px(883f),
            height = getDimenPixelSize(context, R.dimen.pipi_dp_62)
        )
    }

    /**
     * Uses the photos for this position only when the index exists and its list is non-empty;
     * otherwise it uses the default strip. Exactly maxNum slots are visited, and the photos repeat
     * in order, so two photos A and B with maxNum 4 give A, B, A, B.
     */
    private fun createPhotoBitmap(context: Context, config: PictureAlbumConfig, position: Int): Bitmap {

        if (position in config.photos.photos.indices) {
            val photos = config.photos.photos[position].photos
            val maxNum = config.photos.photos[position].maxNum
            var photoIterator = photos.iterator()

            if (!photoIterator.hasNext()) return createDefaultBitmap(context, position)

            val picturesView = LayoutInflater.from(context)
                .inflate(R.layout.view_widget_picture_scroll_42_image, null)
            // The repeat index starts at 0, so the id suffix is it + 1 to match slots numbered
            // from 1.
            repeat(maxNum) {
                picturesView.findViewById<ImageView?>(
                    context.resources.getIdentifier(
                        StringDecoder.decode("") + (it + 1),
                        StringDecoder.decode(""),
                        context.packageName
                    )
                )
                    ?.apply {
                        if (!photoIterator.hasNext()) photoIterator = photos.iterator()
                        WidgetUtils.setImageFromPath(photoIterator.next().fileUrl, this)
                    }
            }

            return WidgetUtils.drawViewToBitmap(
                picturesView,
                width = SizeUtils.dp2px(883f),
                height = getDimenPixelSize(context, R.dimen.pipi_dp_62)
            )
        }

        return createDefaultBitmap(context, position)
    }

    /**
     * Colours the bg image from the chosen background, and the lambda sets plain black instead.
     */
    fun updateBackgroundColor(
        remoteViews: View,
        resourceConfig: ResourceConfigEntity,
        backgroundColor: BackgroundColorChoose
    ) {
        remoteViews.findViewById<ImageView>(BbzmtbR.id.bg).let { ivBg ->
            BackgroundColorHelper.applyBackgroundColor(
                remoteViews.context,
                ivBg,
                backgroundColor
            ) {
                ivBg.setImageResource(android.R.color.black)
            }
        }
    }

    /**
     * RemoteViews only takes view ids and values, so the border is composed on a separately
     * inflated template and captured as a bitmap. That bitmap is then sent as ivBorder's image.
     */
    fun updateRemoteBorder(
        remoteViews: RemoteViews,
        context: Context,
        configuration: ResourceConfigEntity,
        entity: PictureAlbumConfig
    ) {
        val borderResId = PictureWidgetHelper.resolveBorderResId(
            configuration,
            entity.border.borderBean.borderName
        )

        val remoteView = LayoutInflater.from(context)
            .inflate(R.layout.layout_widget_custom_remote_temple_42, null)

        remoteView.apply {
            val bg = remoteView.findViewById<ImageView>(BbzmtbR.id.bg)
            // A borderResId of -1 leaves the template's bg image as inflated.
            if (borderResId != -1) bg.setImageResource(borderResId)

            remoteViews.setImageViewBitmap(
                R.id.ivBorder,
                WidgetUtils.captureViewForWidget(this, configuration)
            )
        }
    }

    /**
     * RemoteViews counterpart of updateImage, which builds the strip bitmap for the position and
     * sets it on ivTop or ivBottom.
     */
    fun updateRemoteImage(
        remoteViews: RemoteViews,
        context: Context,
        entity: PictureAlbumConfig,
        position: Int
    ) {
        remoteViews.setImageViewBitmap(
            if (position == 0) R.id.ivTop else R.id.ivBottom,
            createPhotoBitmap(context, entity, position)
        )
    }

    /**
     * In-view counterpart of updateRemoteBorder, which lets PictureWidgetHelper apply the named
     * border directly to ivBorder.
     */
    fun updateBorder(
        remoteViews: View,
        configuration: ResourceConfigEntity,
        entity: PictureAlbumConfig
    ) {

        remoteViews.findViewById<ImageView>(R.id.ivBorder).let { ivBorder ->
            PictureWidgetHelper.applyPictureBorder(
                ivBorder,
                configuration,
                entity.border.borderBean.borderName
            )
        }
    }

    /**
     * Every position other than 0 writes to ivBottom. For example, position 5 lands there too, but
     * its photos index is out of range, so it gets the six-image default strip.
     */
    fun updateImage(
        remoteViews: View,
        entity: PictureAlbumConfig,
        position: Int
    ) {
        createPhotoBitmap(remoteViews.context, entity, position).let { bitmap ->
            remoteViews.findViewById<ImageView>(if (position == 0) R.id.ivTop else R.id.ivBottom)
                .setImageBitmap(
                    bitmap
                )
        }
    }

    /**
     * Sets the opacity of the bg image from the given alpha.
     */
    fun setBackgroundAlpha(
        remoteViews: View,
        alpha: Int
    ) {
        val ivBg = remoteViews.findViewById<ImageView>(BbzmtbR.id.bg)
        BackgroundAlphaSetter.applyAlpha(ivBg, alpha)
    }
}
