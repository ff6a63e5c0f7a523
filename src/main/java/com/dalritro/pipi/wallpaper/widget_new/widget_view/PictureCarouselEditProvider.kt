/*
 * Drives the edit screen for a picture carousel widget, keeping one PictureConfig that supplies
 * the photo, polling-interval and border edit configs and is serialized to JSON as the widget key.
 * initData first applies the border and then shows the first photo of row 0, or a default image
 * when that row is empty. Only row 0 drives the preview image: a click on one of its photos loads
 * that photo. commit runs the base commit and then tracks an event built from the same config.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.util.Size
import android.widget.ImageView

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose

import unnamed.BaseWidgetConfigView
import unnamed.EditConfigs
import unnamed.EventTracker
import unnamed.GlideLoader
import unnamed.PictureWidgetHelper
import unnamed.ResourceConfigEntity
import unnamed.StringDecoder

class PictureCarouselEditProvider(entity: ResourceConfigEntity) : BaseWidgetConfigView(entity) {

    /**
     * Built on first access by parsing the controller's stored config, or by creating a fresh one
     * from the controller code when parsing yields null; every later read shares this one
     * instance, so getWidgetKey serializes whatever state it holds at that moment.
     */
    private val config: PictureConfig by lazy {
        controller.parseConfig(PictureConfig::class.java) ?: PictureConfig.create(controller.code)
    }

    override fun getWidgetKey(): String {
        return GsonUtils.toJson(config)
    }

    override fun getEditConfigs(): List<EditConfig> {
        return listOf(config.photos, config.pollingInterval, config.border)
    }

    /**
     * Resets the preview to the first photo of row 0; any other row, or an out-of-range row,
     * leaves the preview unchanged. For example, if row 0 holds photos [a, b], a is shown.
     */
    override fun removePhoto(row: Int) {
        if (row < 0 || row >= config.photos.photos.size) {
            return
        }
        if (row != 0) {
            return
        }
        // findViewById can return null when the inflated layout has no image view; the safe call
        // then skips the refresh.
        rootView.findViewById<ImageView>(R.id.image)?.run {
            if (config.photos.photos.get(row).photos.isEmpty()) {

                setImageResource(defaultPicture(controller.code))
            } else {
                // Inside run, this is the ImageView, so the outer instance is named explicitly to
                // reach its root view's context.
                GlideLoader.with(this@PictureCarouselEditProvider.rootView.context).load(config.photos.photos.get(row).photos[0].fileUrl)
                    .into(this)
            }
        }
    }

    override fun onPhotoClicked(row: Int, col: Int) {
        if (row < 0 || row >= config.photos.photos.size) {
            return
        }
        if (row != 0) {
            return
        }
        // Guards the column against the chosen row's photo list, so an index left over from a
        // shorter list does nothing.
        if (col < 0 || col >= config.photos.photos.get(row).photos.size) {
            return
        }
        val imageView = rootView.findViewById<ImageView>(R.id.image)
        GlideLoader.with(rootView.context)
            .load(config.photos.photos.get(row).photos.get(col).fileUrl)
            .into(imageView)
    }

    override fun setBackgroundChoose(choose: BackgroundColorChoose) {

    }

    override fun initData(context: Context) {
        // The border is applied before the photo; removePhoto(0) is reused here as a plain refresh
        // of the row 0 preview.
        selectBorder()
        removePhoto(0)
    }

    override fun layoutResIdFor(layoutCode: String): Int {
        // The layout is chosen by the controller's category, not by layoutCode; any unmatched
        // category falls back to the 22_1 layout.
        return when (controller.category) {
            StringDecoder.decode("") -> R.layout.view_widget_picture_carousel_42_1
            StringDecoder.decode("") -> R.layout.view_widget_picture_carousel_44_1
            else -> {
                return R.layout.view_widget_picture_carousel_22_1
            }
        }
    }

    override fun getSizes(): List<Size> {
        // One category gets sizes built from a 16:9 ratio; every other category gets sizes from
        // 1:1.
        return when (controller.category) {
            StringDecoder.decode("") -> {
                EditConfigs.sizeList(Size(16, 9))
            }
            else -> {
                EditConfigs.sizeList(Size(1, 1))
            }
        }
    }

    override fun commit() {
        // The base commit runs first; tracking follows. picNum joins each row's maxNum and
        // picTotal joins each row's photo count, so rows with maxNum 9 and 3 holding 2 and 1
        // photos give 9 and 3, then 2 and 1, each pair joined by the separator. bindDevice falls
        // back to an empty string when there is no unlock info.
        super.commit()
        EventTracker.track(
            enumName = StringDecoder.decode(""),
            property = EventTracker.createEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                widgetId = controller.code,
                picNum = config.photos.photos.joinToString(separator = StringDecoder.decode("")) { it.maxNum.toString() },
                picTotal = config.photos.photos.joinToString(separator = StringDecoder.decode("")) { it.photos.size.toString() },
                bindDevice = WidgetDetailAct.getUnlockInfo()?.currentWidgetCode ?: "",
                style = config.border.borderBean.recordName,
                timeInterval = config.pollingInterval.interval.toInt(),
            )
        )

    }

    override fun selectBorder() {
        // The border name stored in the config is passed to the helper together with the
        // controller.
        val borderView = rootView.findViewById<ImageView>(R.id.ivBorder)
        PictureWidgetHelper.applyPictureBorder(borderView, controller, config.border.borderBean.borderName)
    }

    /**
     * Codes for the 22 and 44 variants of several themes share one image, and any code not listed
     * falls back to the normal 22 image.
     */
    companion object {
        /** 没选照片时的默认图 */
        fun defaultPicture(code: String): Int = when (code) {
            WidgetType.Picture_Carousel_Normal_42.code -> R.mipmap.img_picture_carousel_normal_default_42
            WidgetType.Picture_Carousel_Normal_44.code -> R.mipmap.img_picture_carousel_normal_default_44
            WidgetType.Picture_Loving_Couple_22.code, WidgetType.Picture_Loving_Couple_44.code -> R.mipmap.img_widget_picture_loving_couple_default_44
            WidgetType.Picture_Polaroid_44.code -> R.mipmap.img_widget_picture_polaroid_default_44
            WidgetType.Picture_Film_44.code -> R.mipmap.img_widget_picture_film_default_44
            WidgetType.Picture_Simple_Tv_44.code -> R.mipmap.img_widget_picture_simple_tv_default_44
            WidgetType.Picture_National_Day_44.code -> R.mipmap.img_widget_picture_national_default_44
            WidgetType.Picture_MidAutumn_Day_44.code -> R.mipmap.img_widget_picture_mid_autumn_default_44
            WidgetType.Picture_Christmas_Cartoon_Old_Man_22.code, WidgetType.Picture_Christmas_Cartoon_Old_Man_44.code -> R.mipmap.img_widget_picture_christmas_cartoon_old_man_default
            WidgetType.Picture_Christmas_Tassel_22.code, WidgetType.Picture_Christmas_Tassel_44.code -> R.mipmap.img_widget_picture_christmas_tassel_default
            WidgetType.Picture_Christmas_Cute_22.code, WidgetType.Picture_Christmas_Cute_44.code -> R.mipmap.img_widget_picture_christmas_cute_default
            WidgetType.Picture_Christmas_Boy_22.code, WidgetType.Picture_Christmas_Boy_44.code -> R.mipmap.img_widget_picture_christmas_boy_default
            WidgetType.Picture_Christmas_Photos_Frame_22.code, WidgetType.Picture_Christmas_Photos_Frame_44.code -> R.mipmap.img_widget_picture_christmas_photos_frame_default
            else -> R.mipmap.img_picture_carousel_normal_default_22
        }
    }
}
