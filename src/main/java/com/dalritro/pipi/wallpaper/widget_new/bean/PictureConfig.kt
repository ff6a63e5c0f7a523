/*
 * Builds the settings for picture-carousel widgets: which photo groups a widget has, its switching
 * interval and its border. PictureConfig.create maps a widget code to one of three layouts: one
 * photo group, three photo groups, or none. Every layout uses the ThreeSecond polling interval and
 * the default border.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.PicturePollingIntervalDialog
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

/**
 * 图片轮播中的配置文件
 */
@Keep
class PictureConfig(
    val photos: EditConfig.MultiPhotoSelect = EditConfig.MultiPhotoSelect(),
    val pollingInterval: EditConfig.PicturePollingInterval = EditConfig.PicturePollingInterval(3000L),
    val border: EditConfig.PictureBorder = EditConfig.PictureBorder(PictureBorderBean.createDefault()),

    ) {
    /**
     * Configs built through create take their interval from PollingIntervalEnum.ThreeSecond.time
     * rather than from the constructor's 3000L literal. They also always pass the border
     * explicitly instead of relying on the constructor default.
     */
    companion object {
        /**
         * Compares code against the listed widget types by string equality; the first condition
         * covers twenty codes, all sharing one single-group layout. A type that matches neither
         * condition falls to the default with an empty photo list. So a newly added carousel type
         * must be named here to get any photo group.
         */
        fun create(
            code: String
        ): PictureConfig {
            //普通轮播（2*2）/(4*2)/(4*4) ,情侣纪念日（2*2）/(4*4）
            return if (code == WidgetType.Picture_Carousel_Normal_22.code ||
                code == WidgetType.Picture_Carousel_Normal_42.code ||
                code == WidgetType.Picture_Carousel_Normal_44.code ||
                code == WidgetType.Picture_Loving_Couple_22.code ||
                code == WidgetType.Picture_Loving_Couple_44.code ||
                code == WidgetType.Picture_Polaroid_44.code ||
                code == WidgetType.Picture_Film_44.code ||
                code == WidgetType.Picture_Simple_Tv_44.code ||
                code == WidgetType.Picture_National_Day_44.code||
                code == WidgetType.Picture_MidAutumn_Day_44.code||
                code == WidgetType.Picture_Christmas_Cartoon_Old_Man_22.code||
                code == WidgetType.Picture_Christmas_Cartoon_Old_Man_44.code||
                code == WidgetType.Picture_Christmas_Tassel_22.code||
                code == WidgetType.Picture_Christmas_Tassel_44.code||
                code == WidgetType.Picture_Christmas_Cute_22.code||
                code == WidgetType.Picture_Christmas_Cute_44.code||
                code == WidgetType.Picture_Christmas_Boy_22.code||
                code == WidgetType.Picture_Christmas_Boy_44.code||
                code == WidgetType.Picture_Christmas_Photos_Frame_22.code||
                code == WidgetType.Picture_Christmas_Photos_Frame_44.code
            ) {
                // A single MultiPhotoListBean with its default arguments, so the widget holds one
                // photo group. The return exits create directly instead of yielding the
                // if-expression's value.
                return PictureConfig(
                    photos = EditConfig.MultiPhotoSelect(
                        photos = arrayListOf(
                            MultiPhotoListBean()
                        )
                    ),
                    pollingInterval = EditConfig.PicturePollingInterval(
                        PicturePollingIntervalDialog.PollingIntervalEnum.ThreeSecond.time
                    ),
                    border = EditConfig.PictureBorder(PictureBorderBean.createDefault())
                )
            }
            //三联
            else if (code == WidgetType.Picture_Wall_Simple_42.code) {

                // Picture_Wall_Simple_42, the triptych layout, gets three independent
                // MultiPhotoListBean groups, each built with default arguments.
                return PictureConfig(
                    photos = EditConfig.MultiPhotoSelect(
                        photos = arrayListOf(
                            MultiPhotoListBean(),
                            MultiPhotoListBean(),
                            MultiPhotoListBean()
                        )
                    ),
                    pollingInterval = EditConfig.PicturePollingInterval(
                        PicturePollingIntervalDialog.PollingIntervalEnum.ThreeSecond.time
                    ),
                    border = EditConfig.PictureBorder(PictureBorderBean.createDefault())
                )
            }
            //默认
            else PictureConfig(
                photos = EditConfig.MultiPhotoSelect(
                    photos = arrayListOf()
                ),
                pollingInterval = EditConfig.PicturePollingInterval(
                    PicturePollingIntervalDialog.PollingIntervalEnum.ThreeSecond.time
                ),
                border = EditConfig.PictureBorder(PictureBorderBean.createDefault())
            )
        }
    }
}
