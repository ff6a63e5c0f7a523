/*
 * Drives the edit preview for the creativity ferris wheel widget. It uses one fixed layout for any
 * code and offers background color and alpha as the editable settings. Both setters write into a
 * single lazily parsed CreativityConfig before updating the bg view, and getWidgetKey serializes
 * that same instance.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.widget.ImageView

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.CreativityConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose

import unnamed.BackgroundAlphaSetter
import unnamed.BackgroundColorHelper
import unnamed.BaseWidgetConfigView
import unnamed.ResourceConfigEntity

class CreativityFerrisWheelEditProvider(config: ResourceConfigEntity) : BaseWidgetConfigView(config) {
    /**
     * Falls back to a default for controller.code when the stored config cannot be parsed; the
     * result is cached, so edits accumulate on one object.
     */
    private val lazyConfig: CreativityConfig by lazy {
        controller.parseConfig(CreativityConfig::class.java)
            ?: CreativityConfig.create(controller.code)
    }

    private fun getConfig(): CreativityConfig {
        return lazyConfig
    }

    override fun getWidgetKey(): String = GsonUtils.toJson(getConfig())

    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            EditConfig.BackgroundColor(getConfig().backgroundColor),
            EditConfig.Alpha(getConfig().alpha),
        )
    }

    /**
     * Replays the stored values through the editor's setters.
     */
    override fun initData(context: Context) {
        setBackgroundChoose(getConfig().backgroundColor)
        setIconSize(getConfig().alpha)
    }

    /**
     * The code argument is ignored; every code gets the same layout.
     */
    override fun layoutResIdFor(code: String): Int {
        return R.layout.layout_widget_creativity_ferriswheel_22_1
    }

    override fun setBackgroundChoose(choose: BackgroundColorChoose) {
        getConfig().backgroundColor = choose
        val bg = rootView.findViewById<ImageView>(com.versatile.bbzmtb.R.id.bg)
        // The callback applies the default config's background image
        BackgroundColorHelper.update(rootView.context, bg, choose) {
            bg.setImageResource(peekConfig.backgroundColor.resId)
        }
    }

    override fun setIconSize(size: Int) {
        getConfig().alpha = size
        rootView.findViewById<ImageView>(com.versatile.bbzmtb.R.id.bg).run {
            BackgroundAlphaSetter.setAlpha(this, size)
        }
    }

    /**
     * An unedited default config, used only for the fallback background image.
     */
    private val peekConfig: CreativityConfig = CreativityConfig.create(controller.code)


}
