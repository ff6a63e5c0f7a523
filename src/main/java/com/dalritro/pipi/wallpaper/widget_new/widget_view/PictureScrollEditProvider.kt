/*
 * Drives the edit preview for the scrolling album widget. config is parsed once from the entity,
 * or defaulted for its code. Each edit changes config and redraws the preview through
 * PictureScrollViewLogic. getWidgetKey serializes config to JSON, so it reflects every change made
 * so far. initData replays border, every photo slot, background and alpha to draw the starting
 * state.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureAlbumConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.PictureScrollViewLogic
import unnamed.BaseWidgetConfigView
import unnamed.ResourceConfigEntity

/**
 * 滚动相册的编辑：两行照片、边框、背景、不透明度
 */
class PictureScrollEditProvider(entity: ResourceConfigEntity) : BaseWidgetConfigView(entity) {

    private val config = controller.parseConfig(PictureAlbumConfig::class.java) ?: PictureAlbumConfig.create(controller.code)

    private val viewLogic = PictureScrollViewLogic()

    override fun getWidgetKey(): String = GsonUtils.toJson(config)

    /**
     * config.photos and config.border are passed as they are, while background and alpha are
     * wrapped in new EditConfig values on each call.
     */
    override fun getEditConfigs(): List<EditConfig> =
        listOf(config.photos, config.border, EditConfig.BackgroundColor(config.backgroundColor), EditConfig.Alpha(config.alpha))

    override fun layoutResIdFor(code: String): Int = R.layout.view_widget_picture_scroll_42_1_preview

    override fun initData(context: Context) {
        selectBorder()
        // Calls removePhoto for each index only to redraw that slot. Here removePhoto just
        // refreshes the image from config.
        config.photos.photos.indices.forEach { removePhoto(it) }
        setBackgroundChoose(config.backgroundColor)
        setIconSize(config.alpha)
    }

    override fun removePhoto(index: Int) {
        viewLogic.updateImage(rootView, config, index)
    }

    override fun onPhotoClicked(position: Int, layoutPosition: Int) {
        viewLogic.updateImage(rootView, config, position)
    }

    /**
     * There is no border argument; updateBorder reads the choice from config.
     */
    override fun selectBorder() {
        viewLogic.updateBorder(rootView, controller, config)
    }

    override fun setBackgroundChoose(choose: BackgroundColorChoose) {
        // Stored before redrawing so getWidgetKey picks up the new color.
        config.backgroundColor = choose
        viewLogic.updateBackgroundColor(rootView, controller, choose)
    }

    /**
     * Whatever the name says, this stores the background alpha and applies it to the preview.
     */
    override fun setIconSize(alpha: Int) {
        config.alpha = alpha
        viewLogic.setBackgroundAlpha(rootView, alpha)
    }
}
