/*
 * Backs the edit screen of a picture wall widget. One PictureConfig, read from the controller or
 * created from its code, holds the photos, the polling interval and the border. A slot's ImageView
 * is found through a resource name built from a decoded prefix plus the 1-based slot number. That
 * view is filled either with the slot's photo through GlideLoader or with a per-slot default image
 * when the slot is empty. initData draws the border and every slot. onPhotoClicked shows one
 * chosen photo in its slot. commit reports per-slot counts, the interval and the border to
 * EventTracker.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.util.Size
import android.widget.ImageView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import unnamed.BaseWidgetConfigView
import unnamed.EventTracker
import unnamed.GlideLoader
import unnamed.PictureWidgetHelper
import unnamed.ResourceConfigEntity
import unnamed.StringDecoder

class PictureWallEditProvider(widgetConfig: ResourceConfigEntity) : BaseWidgetConfigView(widgetConfig) {
    
    /**
     * Parsed at most once. When parseConfig returns null, a config created from controller.code is
     * used instead, so config is never null.
     */
    private val configLazy = lazy {
        controller.parseConfig(PictureConfig::class.java) 
            ?: PictureConfig.create(controller.code)
    }
    
    private val config: PictureConfig
        get() = configLazy.value

    override fun layoutResIdFor(widgetKey: String): Int {
        return R.layout.view_widget_picture_wall_1_42_1
    }

    override fun getWidgetKey(): String {
        return GsonUtils.toJson(config)
    }

    override fun initData(context: Context) {
        selectBorder()
        // Draws every configured slot, either its first photo or its default image.
        for (position in config.photos.photos.indices) {
            removePhoto(position)
        }
    }

    override fun getSizes(): List<Size> {
        // Three identical 3 by 4 entries.
        return listOf(Size(3, 4), Size(3, 4), Size(3, 4))
    }

    override fun getEditConfigs(): List<EditConfig> {
        // Only photos, polling interval and border are editable here. No text, color or alpha
        // options are offered.
        return listOf(config.photos, config.pollingInterval, config.border)
    }

    override fun removePhoto(position: Int) {
        // Positions outside the slot list are ignored without any change.
        if (position >= 0 && position < config.photos.photos.size) {
            // Slot 0 maps to the name suffix 1, slot 1 to 2, and so on. If no such view exists,
            // the safe call below skips the slot.
            val resourceId = rootView.context.resources.getIdentifier(StringDecoder.decode("") + (position + 1), StringDecoder.decode(""), rootView.context.packageName)
            val imageView = rootView.findViewById<ImageView>(resourceId)
            
            imageView?.apply {
                if (config.photos.photos[position].photos.isEmpty()) {
                    // Slots 0 and 1 have their own default images. Every higher index shares the
                    // third one.
                    val defaultImage = when(position) {
                        0 -> R.mipmap.img_widget_picture_wall_simple_default_42_1
                        1 -> R.mipmap.img_widget_picture_wall_simple_default_42_2
                        else -> R.mipmap.img_widget_picture_wall_simple_default_42_3
                    }
                    setImageResource(defaultImage)
                } else {
                    // Only the first photo of a non-empty slot is shown here.
                    GlideLoader.with(rootView.context)
                            .load(config.photos.photos[position].photos[0].fileUrl)
                            .into(this)
                }
            }
        }
    }

    /**
     * Does nothing, so background choices change neither the config nor the view.
     */
    override fun setBackgroundChoose(color: BackgroundColorChoose) {}

    override fun onPhotoClicked(index: Int, imagePosition: Int) {
        // Both the slot index and the photo index inside that slot must be in range. Otherwise the
        // method returns and the view stays as it was.
        if (index < 0 || index >= config.photos.photos.size || imagePosition < 0 || imagePosition >= config.photos.photos[index].photos.size) {
            return
        }
        // Same name-based lookup as in removePhoto, using index + 1 as the suffix.
        val resourceId = rootView.context.resources.getIdentifier(StringDecoder.decode("") + (index + 1), StringDecoder.decode(""), rootView.context.packageName)
        val imageView = rootView.findViewById<ImageView>(resourceId)
        
        imageView?.apply {
            GlideLoader.with(rootView.context)
                    .load(config.photos.photos[index].photos[imagePosition].fileUrl)
                    .into(this)
        }
    }

    override fun commit() {
        super.commit()
        val maxCanSelectPictureSize = config.photos.photos.joinToString(separator = StringDecoder.decode(""), transform = { it.maxNum.toString() })
        val selectPictureSize = config.photos.photos.joinToString(separator = StringDecoder.decode(""), transform = { it.photos.size.toString() })
        // Reported below as an Int through toInt.
        val timeInterval = config.pollingInterval.interval
        val recordName = config.border.borderBean.recordName
        EventTracker.track(
            eventName = StringDecoder.decode(""),
            event = EventTracker.createEvent(
                pageName = StringDecoder.decode(""),
                sourceName = StringDecoder.decode(""),
                maxCanSelect = maxCanSelectPictureSize,
                selectCount = selectPictureSize,
                interval = timeInterval.toInt(),
                style = recordName,
                workTitle = controller.name,
                templateId = controller.code
            )
        )
    }

    /**
     * The border is applied by its borderName from the config onto the view with id ivBorder.
     */
    override fun selectBorder() {
        val ivBorder = rootView.findViewById<ImageView>(R.id.ivBorder)
        PictureWidgetHelper.applyPictureBorder(ivBorder, controller, config.border.borderBean.borderName)
    }
}
