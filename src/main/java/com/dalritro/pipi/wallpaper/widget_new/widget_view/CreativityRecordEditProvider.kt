/*
 * Drives the edit preview for the record widget. It inflates one fixed layout, fills the three
 * record image layers and lets the editor change the background color and alpha. Both settings
 * live in a lazily parsed CreativityConfig: each setter stores the new value there and then
 * redraws the background ImageView, so getWidgetKey always serializes the user's last choice.
 * Every step looks views up in rootView, so initData needs the layout to be inflated first.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.widget.FrameLayout
import android.widget.ImageView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.CreativityConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import unnamed.BackgroundAlphaSetter
import unnamed.BackgroundColorHelper
import unnamed.BaseWidgetConfigView
import unnamed.ResourceConfigEntity
import unnamed.StringDecoder

/**
 * 唱片编辑预览
 */
class CreativityRecordEditProvider(entity: ResourceConfigEntity) : BaseWidgetConfigView(entity) {
    
    private val config = CreativityConfig.create(controller.code)
    
    /**
     * 懒加载的配置对象，首次访问时解析，解析不到时使用默认配置
     */
    private val configLazy: Lazy<CreativityConfig> = lazy { controller.parseConfig(CreativityConfig::class.java) ?: CreativityConfig.create(controller.code) }
    
    /**
     * Every reader and setter goes through here, so they all share one instance; the lazy block
     * runs only once, on the first call.
     */
    private fun resolveConfig(): CreativityConfig {
        return configLazy.value
    }
    
    override fun layoutResIdFor(widgetCode: String): Int {
        return R.layout.layout_widget_creativity_record_22_1_preview
    }
    
    /**
     * The key is the JSON of the current config, so it changes whenever alpha or the background
     * color is set.
     */
    override fun getWidgetKey(): String {
        return GsonUtils.toJson(resolveConfig())
    }
    
    /**
     * Seeds the editor controls with the stored background color and alpha, both read from the
     * same shared config.
     */
    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            EditConfig.BackgroundColor(resolveConfig().backgroundColor),
            EditConfig.Alpha(resolveConfig().alpha),
        )
    }
    
    /**
     * The size argument is used as background alpha here: it is stored in config.alpha and applied
     * to ivBg, which is why initData replays the saved alpha through this method.
     */
    override fun setIconSize(size: Int) {
        resolveConfig().alpha = size
        val ivBg = rootView.findViewById<ImageView>(com.versatile.bbzmtb.R.id.ivBg)
        BackgroundAlphaSetter.update(ivBg, size)
    }
    
    override fun initData(context: Context) {
        val ivRecordBase = rootView.findViewById<ImageView>(R.id.ivRecordBase)
        val ivRecord = rootView.findViewById<ImageView>(R.id.ivRecord)
        val ivRecordLayer = rootView.findViewById<ImageView>(R.id.ivRecordLayer)
        ivRecordBase.setImageResource(R.mipmap.img_widget_creativity_record1_22_2)
        ivRecord.setImageResource(R.mipmap.img_widget_creativity_record1_22_3)
        ivRecordLayer.setImageResource( R.mipmap.img_widget_creativity_record1_22_4)
        // Going through the setters writes the saved values back into config unchanged and draws
        // them on the background.
        setBackgroundChoose(resolveConfig().backgroundColor)
        setIconSize(resolveConfig().alpha)
    }
    
    override fun getDefaultTitle(): String {
        return StringDecoder.decode("")
    }
    
    override fun setBackgroundChoose(choose: BackgroundColorChoose) {
        // Config is updated before the view, so the key reflects the choice even if the helper
        // draws the background later.
        resolveConfig().backgroundColor = choose
        
        val ivBg = rootView.findViewById<ImageView>(com.versatile.bbzmtb.R.id.ivBg)
        BackgroundColorHelper.update(
            context = rootView.context,
            imageView = ivBg,
            choose = choose
        ){
            ivBg.setImageResource(config.backgroundColor.resId)
        }

    }
    
    /**
     * Starts fanFrameLayout's layout animation each time the preview is shown; the ?. call does
     * nothing when the layout has no such view.
     */
    override fun onShown() {
        rootView.findViewById<FrameLayout>(R.id.fanFrameLayout)?.scheduleLayoutAnimation()
    }
}
