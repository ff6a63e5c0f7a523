/*
 * Holds the editable settings of a photo-album widget: photo lists, caption, border, text and
 * background colors, and alpha. The companion's create turns a widget code into a starting
 * configuration for that widget.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

import unnamed.StringDecoder

/**
 * Every constructor argument has a default, so the no-argument form is the fallback configuration.
 * textColor, backgroundColor and alpha are var and can be reassigned, while photos, text and
 * border are fixed references.
 */
@Keep
class PictureAlbumConfig(
    val photos: EditConfig.MultiPhotoSelect = EditConfig.MultiPhotoSelect(),
    val text: EditConfig.CustomText = EditConfig.CustomText("", "", 20),
    val border: EditConfig.PictureBorder = EditConfig.PictureBorder(PictureBorderBean.createDefault()),
    var textColor: ColorBean = ColorBean.create(0xFF000000.toInt()),
    var backgroundColor: BackgroundColorChoose = BackgroundColorChoose.createWithColor(StringDecoder.decode("")),
    var alpha: Int = 100
) {
    companion object {
        /**
         * Only two widget codes get their own setup, and any other code gets the all-default
         * config. The explicit return in each branch leaves create at once.
         */
        fun create(
            code: String
        ): PictureAlbumConfig {
            //照片相框
            return if (code == WidgetType.Picture_Vertail_Album_44.code) {
                // This layout has one photo list capped at 4 photos, a custom caption, and an
                // image-resource background instead of a color.
                return PictureAlbumConfig(
                    photos = EditConfig.MultiPhotoSelect(
                        photos = arrayListOf(
                            MultiPhotoListBean(maxNum = 4)
                        )
                    ),
                    text = EditConfig.CustomText(StringDecoder.decode(""), StringDecoder.decode(""), 20),
                    backgroundColor = BackgroundColorChoose.createWithResId(R.mipmap.bg_widget_vertical_photo_album_44_1)
                )
                //轮播胶片
            } else if (code == WidgetType.Picture_Scroll_42.code) {
                // This layout has two separate photo lists of up to 10 each and a color
                // background, and it keeps the default text and border.
                return PictureAlbumConfig(
                    photos = EditConfig.MultiPhotoSelect(
                        photos = arrayListOf(
                            MultiPhotoListBean(maxNum = 10),
                            MultiPhotoListBean(maxNum = 10)
                        )
                    ),
                    backgroundColor = BackgroundColorChoose.createWithColor(StringDecoder.decode(""))
                )//默认
            } else PictureAlbumConfig()
        }
    }
}
