package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.util.Size
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureAlbumConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.PictureVerticalAlbumViewLogic
import unnamed.BaseWidget
import unnamed.EventTracker
import unnamed.ResourceConfigEntity
import unnamed.StringDecoder

class PictureVerticalAlbumEditProvider(widgetConfig: ResourceConfigEntity) : BaseWidget(widgetConfig) {
    
    private val configLazy = lazy {
        controller.parseConfig(PictureAlbumConfig::class.java) 
            ?: PictureAlbumConfig.create(controller.code)
    }
    
    private val config: PictureAlbumConfig
        get() = configLazy.value

    override fun getLayoutId(widgetKey: String): Int {
        return R.layout.layout_widget_vertical_photo_album_44_1_preview
    }

    override fun getWidgetKey(): String {
        return GsonUtils.toJson(config)
    }

    override fun initContent(context: Context) {
        finishEditing()
        dismissDialog()
        for (position in config.photos.photos.indices) {
            setFontSize(position)
        }
        setBackgroundChoose(config.backgroundColor)
        setIconSize(config.alpha)
    }

    override fun getSizes(): List<Size> {
        return listOf(Size(3, 4))
    }

    override fun getEditConfigs(): List<EditConfig> {
        return listOf(config.photos, config.text, config.border, EditConfig.TextColor(config.textColor), EditConfig.BackgroundColor(config.backgroundColor), EditConfig.Alpha(config.alpha))
    }

    override fun applyColor(colorBean: ColorBean) {
        config.textColor = colorBean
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

    override fun finishEditing() {
        viewLogic.updateTitle(rootView, config)
    }

    override fun dismissDialog() {
        viewLogic.updateBorder(rootView, controller, config)
    }

    override fun setFontSize(position: Int) {
        viewLogic.loadAlbumPhotos(rootView, config, position)
    }

    override fun onSave() {
        super.onSave()
        val maxCanSelectPictureSize = config.photos.photos.joinToString(separator = StringDecoder.decode(""), transform = { it.maxNum.toString() })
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
                workTitle = WidgetDetailAct.launcher.unlockInfo?.activity?.get()?.let { act -> act.getWidgetTitle() } ?: "",
                templateId = controller.code
            )
        )
    }

    // 视图逻辑实例
    private val viewLogic = PictureVerticalAlbumViewLogic()
}
