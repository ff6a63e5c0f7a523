/*
 * Drives the edit preview for the creativity fan widgets. It picks a preview layout and fan images
 * by widget code, and offers background color and alpha as the two editable settings. Edits go
 * through setBackgroundChoose and setIconSize into one cached CreativityConfig, which getWidgetKey
 * serializes to JSON, so the key reflects every edit made so far. onShown starts the fan frame's
 * layout animation.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.widget.FrameLayout
import android.widget.ImageView

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.CreativityConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose

import unnamed.BackgroundAlphaSetter
import unnamed.BackgroundColorHelper
import unnamed.BaseWidgetConfigView
import unnamed.ResourceConfigEntity
import unnamed.StringDecoder

class CreativityFanEditProvider(config: ResourceConfigEntity) : BaseWidgetConfigView(config) {
    /**
     * Parsed once from the controller's stored config, or built as a default from controller.code
     * when parsing yields null; every getter and setter shares this single instance.
     */
    private val lazyConfig: CreativityConfig by lazy {
        controller.parseConfig(CreativityConfig::class.java)
            ?: CreativityConfig.create(controller.code)
    }

    private fun getConfig(): CreativityConfig {
        return lazyConfig
    }

    override fun getWidgetKey(): String = GsonUtils.toJson(getConfig())

    override fun getDefaultTitle(): String {
        return StringDecoder.decode("")
    }

    /**
     * Background color comes first, then alpha, and each editor is seeded with the current config
     * value.
     */
    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            EditConfig.BackgroundColor(getConfig().backgroundColor),
            EditConfig.Alpha(getConfig().alpha),
        )
    }

    override fun initData(context: Context) {
        val ivFanBase = rootView.findViewById<ImageView>(R.id.ivFanBase)
        val ivFan = rootView.findViewById<ImageView>(R.id.ivFan)
        val ivFanLayer = rootView.findViewById<ImageView>(R.id.ivFanLayer)
        val code = controller.code
        // Fan3 and Fan2 codes get their own image sets, and any other code falls through to the
        // fan1 images. The _4, _3 and _2 images fill the base, fan and overlay views in that
        // order.
        if (code == WidgetType.Creativity_Fan3_22.code) {
            ivFanBase.setImageResource(R.mipmap.img_widget_creativity_fan3_22_4)
            ivFan.setImageResource(R.mipmap.img_widget_creativity_fan3_22_3)
            ivFanLayer.setImageResource(R.mipmap.img_widget_creativity_fan3_22_2)
        } else if (code == WidgetType.Creativity_Fan2_22.code) {
            ivFanBase.setImageResource(R.mipmap.img_widget_creativity_fan2_22_4)
            ivFan.setImageResource(R.mipmap.img_widget_creativity_fan2_22_3)
            ivFanLayer.setImageResource(R.mipmap.img_widget_creativity_fan2_22_2)
        } else {
            ivFanBase.setImageResource(R.mipmap.img_widget_creativity_fan1_22_4)
            ivFan.setImageResource(R.mipmap.img_widget_creativity_fan1_22_3)
            ivFanLayer.setImageResource(R.mipmap.img_widget_creativity_fan1_22_2)
        }
        // Reapplies the stored values to the bound views through the same setters the editor
        // calls.
        setBackgroundChoose(getConfig().backgroundColor)
        setIconSize(getConfig().alpha)
    }

    override fun layoutResIdFor(code: String): Int {
        // Only Fan3 has its own preview layout; Fan2 shares the _1 layout with every other code
        // and differs only by the images set in initData.
        return if (code == WidgetType.Creativity_Fan3_22.code) {
            R.layout.layout_widget_creativity_fan_22_2_preview
        } else {
            R.layout.layout_widget_creativity_fan_22_1_preview
        }
    }

    /**
     * The choice is written into the config before the view is touched, so getWidgetKey reflects
     * it. The layout must contain ivBg, which is looked up through another module's R class.
     */
    override fun setBackgroundChoose(choose: BackgroundColorChoose) {
        getConfig().backgroundColor = choose
        val bg = rootView.findViewById<ImageView>(com.versatile.bbzmtb.R.id.ivBg)

        // The callback applies the default config's background image
        BackgroundColorHelper.update(rootView.context, bg, choose) {
            bg.setImageResource(peekConfig.backgroundColor.resId)
        }
    }

    /**
     * The value is stored as the config's alpha and applied to the same ivBg background image.
     */
    override fun setIconSize(size: Int) {
        getConfig().alpha = size
        rootView.findViewById<ImageView>(com.versatile.bbzmtb.R.id.ivBg).run {
            BackgroundAlphaSetter.setAlpha(this, size)
        }
    }

    /**
     * A fresh default for the same code, kept apart from the edited config, so the fallback image
     * stays the code's default whatever color is picked.
     */
    private val peekConfig: CreativityConfig = CreativityConfig.create(controller.code)

    override fun onShown() {
        // Layouts without fanFrameLayout skip this. scheduleLayoutAnimation plays the frame's
        // layout animation on its next layout pass.
        rootView.findViewById<FrameLayout>(R.id.fanFrameLayout)?.let { frameLayout ->
            frameLayout.scheduleLayoutAnimation()
        }
    }

}
