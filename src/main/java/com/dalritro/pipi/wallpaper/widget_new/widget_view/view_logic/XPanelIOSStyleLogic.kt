/*
 * Pushes live device state, avatar choices and colour settings onto the views of two XPanel widget
 * layouts, the Apple Color 42 panel and the Apple Watch dial. Each public method branches on the
 * widget code and leaves the views untouched for any code it does not handle. updateAll reads the
 * shared NewAppWidgetManager.monitorState once and passes that snapshot to the per-indicator
 * updaters that suit the layout. collectTextViews fills a cached list of text views that
 * updateColors later walks, so it must run on the current root view before updateColors, or
 * colours go to stale views or to none. The background methods act only when the layout holds an
 * ivBg image view.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import unnamed.ColorParser
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelAppleWatchConfig
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.progress.SimpleSectorProgressBar
import com.dalritro.pipi.wallpaper.widget_new.utils.AppWatchEnum

import unnamed.BackgroundAlphaSetter
import unnamed.BackgroundColorHelper
import unnamed.ResourceConfigEntity
import unnamed.StepCounter
import unnamed.StringDecoder
import unnamed.TextColorHelper
import unnamed.WallpaperStorageState
import unnamed.WidgetUtils

class XPanelIOSStyleLogic {
    /**
     * Holds the text views found under the root last passed to collectTextViews; updateColors is
     * the only reader.
     */
    private val textViews = mutableListOf<TextView>()

    /**
     * Clears the cache before collecting, so calling this again on a re-inflated view replaces the
     * old entries instead of adding to them.
     */
    fun collectTextViews(rootView: View) {
        textViews.clear()
        val list = mutableListOf<TextView>()
        WidgetUtils.collectTextViews(rootView, list)
        textViews += list
    }

    /**
     * Acts only for the Apple Watch dial. The battery bar and label both take state.getColumn, and
     * the storage bar and label take the internal storage usedPercentInt; for example, a getColumn
     * of 73 gives progress 73f and the label "73%".
     */
    fun updateBatteryAndStorage(
            rootView: View,
            widget: ResourceConfigEntity,
            state: WallpaperStorageState
    ) {

        when (widget.code) {
            WidgetType.XPanel_Dial_AppleWatch.code -> {
                val pbBattery = rootView.findViewById<SimpleSectorProgressBar>(com.versatile.bbzmtb.R.id.pbBattery)
                val tvBattery = rootView.findViewById<TextView>(com.versatile.bbzmtb.R.id.tvBattery)
                val pbStorage = rootView.findViewById<SimpleSectorProgressBar>(R.id.pbStorage)
                val tvStorage = rootView.findViewById<TextView>(R.id.tvStorage)
                pbBattery.progress = (state.getColumn.toFloat()).toFloat()
                tvBattery.text = "${state.getColumn}%"
                val percent = (state.getInternalStorage().usedPercentInt)
                pbStorage.progress = (percent.toFloat()).toFloat()
                tvStorage.text = "${percent.toInt()}%"
            }
        }
    }

    /**
     * Acts only for the Color 42 panel, where state.isVisible picks which of two decoded strings
     * the cellular label shows.
     */
    fun updateCellular(
            rootView: View,
            widget: ResourceConfigEntity,
            state: WallpaperStorageState
    ) {

        when (widget.code) {
            WidgetType.XPanel_Apple_Color_42.code -> {
                val tvCellular = rootView.findViewById<TextView>(R.id.tvCellular)
                tvCellular.text = if (state.isVisible)
                    StringDecoder.decode("")
                else
                    StringDecoder.decode("")
            }
        }
    }

    /**
     * Acts only for the Apple Watch dial, and returns at once when the config is not an
     * XPanelAppleWatchConfig, since only that type carries the avatar.
     */
    fun updateDialAvatar(
            rootView: View,
            config: XPanelConfig,
            widget: ResourceConfigEntity,
    ) {
        when (widget.code) {
            WidgetType.XPanel_Dial_AppleWatch.code -> {
                if (config !is XPanelAppleWatchConfig) return
                val avatarBean = config.avatar.customAvatarBean
                var ivDial = rootView.findViewById<ImageView>(R.id.ivDial)
                // Clears the background and the image first, so nothing from an earlier avatar
                // stays on screen, including when the lookup below finds no match and returns
                // early.
                ivDial.background = null
                ivDial.setImageDrawable(null)
                // itemType -1 shows the default AppWatchEnum drawable and 0 loads the image from
                // the file path. Any other value looks up an enum entry whose resName matches, and
                // with no match the dial is left empty.
                when (avatarBean.itemType) {
                    -1 -> ivDial.setImageResource(AppWatchEnum.Default.resId)
                    0 -> WidgetUtils.setImageFromPath(avatarBean.filePath, ivDial)
                    else -> {
                        val targetAwe = AppWatchEnum.values().firstOrNull {
                            it.resName == avatarBean.resName
                        } ?: return
                        ivDial.setImageResource(targetAwe.resId)
                    }
                }
            }
        }
    }

    /**
     * Color 42 only; the label shows state.getRow with a percent sign, so 40 becomes "40%".
     */
    fun updateBrightness(
            rootView: View,
            widget: ResourceConfigEntity,
            state: WallpaperStorageState
    ) {

        when (widget.code) {
            WidgetType.XPanel_Apple_Color_42.code -> {
                rootView.findViewById<TextView>(R.id.tvBrightness).text = "${state.getRow}%"
            }
        }
    }

    /**
     * Color 42 only; state.isPlaying picks which decoded string the Wi-Fi label shows.
     */
    fun updateWifi(
            rootView: View,
            widget: ResourceConfigEntity,
            state: WallpaperStorageState
    ) {

        when (widget.code) {
            WidgetType.XPanel_Apple_Color_42.code -> {
                val tvWifiSign = rootView.findViewById<TextView>(R.id.tvWifi)
                tvWifiSign.text = if (state.isPlaying)
                    StringDecoder.decode("")
                else
                    StringDecoder.decode("")
            }
        }
    }

    /**
     * Color 42 only; state.isLocked picks which decoded string the Bluetooth label shows.
     */
    fun updateBluetooth(
            rootView: View,
            widget: ResourceConfigEntity,
            state: WallpaperStorageState
    ) {
        when (widget.code) {
            WidgetType.XPanel_Apple_Color_42.code -> {
                val tvBluetooth = rootView.findViewById<TextView>(R.id.tvBluetooth)
                tvBluetooth.text = if (state.isLocked)
                    StringDecoder.decode("")
                else
                    StringDecoder.decode("")
            }
        }
    }

    /**
     * Layouts without ivBg are skipped. The alpha is handed unchanged to BackgroundAlphaSetter.
     */
    fun setBackgroundImage(rootView: View, alpha: Int) {
        val imageView: ImageView? = rootView.findViewById(com.versatile.bbzmtb.R.id.ivBg)
        imageView?.let {
            BackgroundAlphaSetter.setAlpha(imageView, alpha)
        }
    }

    /**
     * Returns early when the layout has no ivBg. The block given to BackgroundColorHelper,
     * whenever the helper runs it, sets the Color 42 background bitmap and does nothing for other
     * codes.
     */
    fun updateBackground(
            rootView: View,
            colorBean: BackgroundColorChoose,
            appWidgetPo: ResourceConfigEntity
    ) {
        val context = rootView.context
        val imgBgView = rootView.findViewById<ImageView>(com.versatile.bbzmtb.R.id.ivBg) ?: return
        XPanelConfig.forWidgetCode(appWidgetPo.code)
        BackgroundColorHelper.applyBackgroundColor(
                context,
                imgBgView,
                colorBean
        ) {
            when (appWidgetPo.code) {
                WidgetType.XPanel_Apple_Color_42.code -> {
                    imgBgView.setImageResource(R.mipmap.bg_widget_xpanel_color_42_1)
                }
            }
        }
    }


    /**
     * The Color 42 panel shows the raw step count, while the dial shows progress toward 10000
     * steps.
     */
    fun updateStep(
            rootView: View,
            widget: ResourceConfigEntity,
            state: WallpaperStorageState
    ) {
        when(widget.code) {
            WidgetType.XPanel_Apple_Color_42.code -> {
                val tvStep = rootView.findViewById<TextView>(R.id.tvStep)
                tvStep.text = "${StepCounter.stepCount()}"
            }
            WidgetType.XPanel_Dial_AppleWatch.code -> {
                val pbStep = rootView.findViewById<SimpleSectorProgressBar>(R.id.pbStep)
                val tvStep = rootView.findViewById<TextView>(R.id.tvStep)
                // Step count as a percentage of 10000 steps, rounded up
                val percent = Math.ceil((StepCounter.stepCount().toFloat() / 10000 * 100).toDouble())
                    .toFloat()
                // For example, 2345 steps gives 23.45, which rounds up to 24, so the bar gets 24f
                // and the label "24%". No upper cap is applied, so 15000 steps gives 150.
                pbStep.progress = (percent).toFloat()
                tvStep.text = "${percent.toInt()}%"
            }
        }
    }

    /**
     * Every updater receives the same state snapshot. The avatar, colours and background are not
     * refreshed here, and an unknown code does nothing.
     */
    fun updateAll(rootView: View, widget: ResourceConfigEntity) {
        val state = NewAppWidgetManager.monitorState
        when (widget.code) {
            WidgetType.XPanel_Apple_Color_42.code -> {
                updateWifi(rootView, widget, state)
                updateCellular(rootView, widget, state)
                updateBrightness(rootView, widget, state)
                updateBluetooth(rootView, widget, state)
                updateStep(rootView, widget, state)
            }
            WidgetType.XPanel_Dial_AppleWatch.code -> {
                updateBatteryAndStorage(rootView, widget, state)
                updateStep(rootView, widget, state)
            }
        }

    }

    /**
     * Colours one of the two layouts from the ColorBean. The text views come from the
     * collectTextViews cache, while icons and progress bars are looked up on rootView.
     */
    fun updateColors(
            rootView: View,
            colorBean: ColorBean,
            widget: ResourceConfigEntity
    ) {
        if (widget.code == WidgetType.XPanel_Apple_Color_42.code) {
            // Indicator labels fall back to white and weekday labels to black. Any other cached
            // text view falls back to the config's textColor.
            val defaultWhiteText = listOf(
                    R.id.tvCellular,
                    R.id.tvWifi,
                    R.id.tvBluetooth,
                    R.id.tvBrightness,
                    R.id.tvStep
            )
            val defaultBlackText = listOf(
                    com.versatile.bbzmtb.R.id.tvMonday,
                    R.id.tvWeekDay1,
                    com.versatile.bbzmtb.R.id.tvTuesday,
                    R.id.tvWeekDay2,
                    com.versatile.bbzmtb.R.id.tvWednesday,
                    R.id.tvWeekDay3,
                    com.versatile.bbzmtb.R.id.tvThursday,
                    R.id.tvWeekDay4,
                    com.versatile.bbzmtb.R.id.tvFirday,
                    R.id.tvWeekDay5,
                    com.versatile.bbzmtb.R.id.tvSaturday,
                    R.id.tvWeekDay6,
                    com.versatile.bbzmtb.R.id.tvSunday,
                    R.id.tvWeekDay7,
            )
            val svgIds = listOf(
                    R.id.ivCellular,
                    R.id.ivWifi,
                    R.id.ivBluetooth,
                    R.id.ivBrightness,
                    R.id.ivStep
            )
            val defaultConfig = XPanelConfig.forWidgetCode(widget.code)
            // TextColorHelper receives a block that sets the default colour for each view by id,
            // so the per-id defaults live only in these lists.
            textViews.forEach {
                TextColorHelper.applyTextColor(
                        it,
                        colorBean
                ) {
                    it.setTextColor(when {
                        defaultWhiteText.contains(it.id) -> Color.WHITE
                        defaultBlackText.contains(it.id) -> Color.BLACK
                        else -> defaultConfig.textColor.color
                    })
                }
            }
            // Each indicator icon is tinted with the chosen colour, or has its tint removed when
            // colorBean.disable is set. These lookups are not null-checked, so every id in svgIds
            // is expected in this layout.
            svgIds.forEach { id ->
                val iv = rootView.findViewById<ImageView>(id)
                if (colorBean.disable) {
                    iv.imageTintList = null
                } else {
                    iv.imageTintList = ColorStateList.valueOf(colorBean.color)
                }

            }
        } else if (widget.code == WidgetType.XPanel_Dial_AppleWatch.code) {
            // The dial's three sector bars go to a white fill with a decoded default track colour
            // when colouring is disabled.
            val disable2White = listOf(
                    R.id.pbStep,
                    com.versatile.bbzmtb.R.id.pbBattery,
                    R.id.pbStorage
            )
            val svgIds = listOf(
                    R.id.ivStep,
                    R.id.ivBattery,
                    R.id.ivStorage
            )
            // Every cached text view on the dial falls back to white.
            textViews.forEach {
                TextColorHelper.applyTextColor(
                        it,
                        colorBean
                ) {
                    it.setTextColor(Color.WHITE)
                }
            }
            // Without disable, the fill takes the chosen colour and the track takes the same
            // colour at reduced alpha.
            disable2White.forEach { id ->
                val pb = rootView.findViewById<SimpleSectorProgressBar>(id)
                if (colorBean.disable) {
                    pb?.progressBarColor = Color.WHITE
                    pb?.backgroundProgressBarColor = ColorParser.parseColorOrDefault(StringDecoder.decode(""))
                } else {
                    pb?.progressBarColor = colorBean.color
                    // Track color is the chosen color at 60% alpha
                    pb.backgroundProgressBarColor = WidgetUtils.applyAlpha(.6f, colorBean.color)
                }
            }
            // Icons missing from the layout are skipped. return@forEach ends only the current
            // iteration, so the remaining ids are still processed.
            svgIds.forEach { id ->
                val iv = rootView.findViewById<ImageView?>(id) ?: return@forEach
                if (colorBean.disable) {
                    iv.imageTintList = null
                } else {
                    iv.imageTintList = ColorStateList.valueOf(colorBean.color)
                }
            }
        }

    }
}
