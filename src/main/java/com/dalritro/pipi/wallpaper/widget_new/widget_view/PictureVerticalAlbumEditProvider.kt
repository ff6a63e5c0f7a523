/*
 * Backs the edit screen of a vertical photo album widget. It keeps one PictureAlbumConfig, read
 * from the controller on first use, and hands every edit to PictureVerticalAlbumViewLogic, which
 * redraws rootView. Each setter writes the new value into the config before redrawing, so
 * getWidgetKey, which serializes the config to JSON with Gson, reflects every applied change.
 * initData replays the title, the border, each photo slot, the background and the alpha onto the
 * view. commit runs the base commit first, then reports the photo counts and border style to
 * EventTracker.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.util.Size
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureAlbumConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.PictureVerticalAlbumViewLogic
import unnamed.BaseWidgetConfigView
import unnamed.EventTracker
import unnamed.ResourceConfigEntity
import unnamed.StringDecoder

class PictureVerticalAlbumEditProvider(widgetConfig: ResourceConfigEntity) : BaseWidgetConfigView(widgetConfig) {
    
    /**
     * Evaluated at most once. When parseConfig returns null, a new config keyed by controller.code
     * is created, so config is never null.
     */
    private val configLazy = lazy {
        controller.parseConfig(PictureAlbumConfig::class.java) 
            ?: PictureAlbumConfig.create(controller.code)
    }
    
    private val config: PictureAlbumConfig
        get() = configLazy.value

    override fun layoutResIdFor(widgetKey: String): Int {
        return R.layout.layout_widget_vertical_photo_album_44_1_preview
    }

    override fun getWidgetKey(): String {
        return GsonUtils.toJson(config)
    }

    override fun initData(context: Context) {
        updateCustomText()
        selectBorder()
        // Redraws each photo slot by index. With no slots the loop does nothing.
        for (position in config.photos.photos.indices) {
            removePhoto(position)
        }
        setBackgroundChoose(config.backgroundColor)
        // Routes the stored alpha through setIconSize, which stores it again and redraws the
        // background image with it.
        setIconSize(config.alpha)
    }

    override fun getSizes(): List<Size> {
        return listOf(Size(3, 4))
    }

    override fun getEditConfigs(): List<EditConfig> {
        // Text color, background color and alpha are wrapped in new EditConfig objects on every
        // call, each holding the current config value.
        return listOf(config.photos, config.text, config.border, EditConfig.TextColor(config.textColor), EditConfig.BackgroundColor(config.backgroundColor), EditConfig.Alpha(config.alpha))
    }

    override fun applyColor(colorBean: ColorBean) {
        config.textColor = colorBean
        // The config is updated before the view, so a later getWidgetKey already carries the new
        // color.
        viewLogic.updateTextColor(rootView, controller, colorBean)
    }

    override fun setBackgroundChoose(color: BackgroundColorChoose) {
        config.backgroundColor = color
        viewLogic.updateBackgroundColor(rootView, controller, color)
    }

    override fun setIconSize(alpha: Int) {
        config.alpha = alpha
        viewLogic.updateBackgroundImage(rootView, alpha)
    }

    override fun updateCustomText() {
        viewLogic.updateTitle(rootView, config)
    }

    override fun selectBorder() {
        viewLogic.updateBorder(rootView, controller, config)
    }

    /**
     * Only redraws the slot at position from the current config. The config itself is not changed
     * here.
     */
    override fun removePhoto(position: Int) {
        viewLogic.loadAlbumPhotos(rootView, config, position)
    }

    override fun commit() {
        super.commit()
        // One maxNum per slot, in slot order, joined into a single string. For example, two slots
        // with maxNum 3 and 5 give "3", the separator, then "5".
        val maxCanSelectPictureSize = config.photos.photos.joinToString(separator = StringDecoder.decode(""), transform = { it.maxNum.toString() })
        // Number of photos chosen per slot, in the same slot order as maxCanSelect, so the entries
        // of the two strings pair up by position.
        val selectPictureSize = config.photos.photos.joinToString(separator = StringDecoder.decode(""), transform = { it.photos.size.toString() })
        val recordName = config.border.borderBean.recordName
        EventTracker.track(
            eventName = StringDecoder.decode(""),
            event = EventTracker.createEvent(
                pageName = StringDecoder.decode(""),
                sourceName = StringDecoder.decode(""),
                maxCanSelect = maxCanSelectPictureSize,
                selectCount = selectPictureSize,
                style = recordName,
                workTitle = controller.name,
                templateId = controller.code
            )
        )
    }

    // 视图逻辑实例
    private val viewLogic = PictureVerticalAlbumViewLogic()
}
