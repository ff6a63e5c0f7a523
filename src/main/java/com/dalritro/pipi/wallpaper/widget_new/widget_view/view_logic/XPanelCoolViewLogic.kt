/*
 * Drives one home-screen widget layout from shared monitor state. bind stores the inflated root
 * view and gathers its TextViews, and refreshAll reads NewAppWidgetManager.monitorState and passes
 * it to each section's update method. Every update method looks up views by id on rootView and
 * returns early while nothing is bound, so bind must run first. Toggle sections colour their title
 * with activeColor or inactiveColor and save that flag in the title's tag, which updateTextColors
 * later reads. The background colour and alpha go to the ivBg image, and widgetConfig.code decides
 * which sections run.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.DeviceUtils
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.versatile.bbzmtb.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import unnamed.ColorParser
import unnamed.BackgroundAlphaSetter
import unnamed.BackgroundColorHelper
import unnamed.ResourceConfigEntity
import unnamed.StringDecoder
import unnamed.TextColorHelper
import unnamed.WallpaperStorageState
import unnamed.WidgetUtils

/**
 * widgetConfig starts as the constructor value and is replaced on every bind, so the code checks
 * always see the config of the last bound layout.
 */
class XPanelCoolViewLogic(private var widgetConfig: ResourceConfigEntity) {
    // 设置选中状态颜色
    private val activeColor = ColorParser.parseColorOrDefault(StringDecoder.decode(""))
    var rootView: View? = null


    // 设置未选中状态颜色
    private val inactiveColor = ColorParser.parseColorOrDefault(StringDecoder.decode(""))

    // 按 1024 逐级换算为最大可用单位
    private fun formatSize(sizeInBytes: Long): String {
        val units = arrayOf(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
        var size = sizeInBytes.toDouble()
        var unitIndex = 0

        // Divides until the value drops below 1024 or the last unit is reached. For example,
        // 3,000,000 bytes becomes about 2929.7 and then 2.86, with unitIndex 2. Larger values stay
        // in the last unit.
        while (size >= 1024 && unitIndex < units.size - 1) {
            size /= 1024
            unitIndex++
        }

        // size.toInt() drops the fraction, so 2.86 is shown as 2.
        return String.format(StringDecoder.decode(""), size.toInt(), units[unitIndex])
    }

    /**
     * A disabled bean ignores its own colour and falls back to activeColor.
     */
    fun getTextColor(it: ColorBean): Int {
        return if (it.disable) {
            activeColor
        } else {
            it.color
        }
    }

    fun updateBackgroundColor(it: BackgroundColorChoose) {
        // Does nothing if bind has not run yet.
        val rootView = rootView ?: return
        val context = rootView.context
        val bgImageView: ImageView? = rootView.findViewById(R.id.ivBg)
        
        // Only applied when the layout has an ivBg image. The lambda gives the helper a fixed
        // mipmap background to use in place of a colour.
        bgImageView?.let { imageView ->
            BackgroundColorHelper.applyBackground(
                context = context,
                imageView = imageView,
                choose = it
            ) {
                imageView.setBackgroundResource(com.dalritro.pipi.wallpaper.R.mipmap.bg_widget_xpanel_cool_22_2)
            }
        }

    }

    /**
     * Holds only the TextViews found by the last bind, and is what updateTextColors walks over.
     */
    private val textViews = mutableListOf<TextView>()

    fun updateTextColors(it: ColorBean) {
        textViews.forEach { textView ->
            val targetIds = arrayOf(com.dalritro.pipi.wallpaper.R.id.tvWifiTitle, com.dalritro.pipi.wallpaper.R.id.tvRemainingBattery, com.dalritro.pipi.wallpaper.R.id.tvCellularTitle, com.dalritro.pipi.wallpaper.R.id.tvBluetoothTitle)
            // The battery title is always skipped. The other listed titles are skipped only when
            // their tag is false, which the update methods set when that section is off. A title
            // whose tag is still null or true gets coloured.
            if (textView.id in targetIds && (textView.id == com.dalritro.pipi.wallpaper.R.id.tvRemainingBattery || textView.tag == false)) {
                return@forEach // 跳过当前循环，不设置颜色
            }
            TextColorHelper.applyTextColor(
                textView = textView,
                bean = it
            ) {
                textView.setTextColor(activeColor)
            }
        }
    }
    
    fun refreshAll(){
        // 刷新所有状态数据
        val wallpaperStorageState = NewAppWidgetManager.monitorState
        // Each update checks rootView on its own, so these calls are no-ops before bind.
        updateBattery(wallpaperStorageState)
        updateCellular( wallpaperStorageState)
        updateWifi(wallpaperStorageState)
        updateBluetooth(wallpaperStorageState)
        updateBrightness(wallpaperStorageState)
        
        val mRootView = rootView ?: return
        // Only the 42 and 44 layouts fill the system and device text.
        if(widgetConfig.code == WidgetType.XPanel_Cool_42.code || widgetConfig.code == WidgetType.XPanel_Cool_44.code){
            mRootView.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvSystemType).text = WidgetUtils.getRomVersionString()
            mRootView.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvDeviceType).text = DeviceUtils.getModel()
        }
    
    }

    /**
     * Clears the old list first so rebinding to a new view does not mix in stale TextViews.
     */
    fun bind(itemView: View, widgetConfig: ResourceConfigEntity) {

        this.rootView = itemView
        
        textViews.clear()
        val foundTextViews = mutableListOf<TextView>()
        // Uses the rootView set just above, so the collection comes from itemView.
        WidgetUtils.collectTextViews(rootView, foundTextViews)
        textViews.addAll(foundTextViews)
        this.widgetConfig = widgetConfig
    }

    /**
     * Passes the level unchanged to BackgroundAlphaSetter for ivBg.
     */
    fun updateBackgroundLevel(it: Int) {
        val rootView = rootView ?: return

        val bgImageView = rootView.findViewById<ImageView>(R.id.ivBg)

        bgImageView?.let {
                it1 -> BackgroundAlphaSetter.setAlpha(it1, it)
        }

    }


    fun updateCellular(it: WallpaperStorageState) {
        val rootView = rootView ?: return
        
        rootView.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvCellularTitle).apply {
            setTextColor(if (it.isVisible) {
                activeColor
            } else {
                inactiveColor
            })
            // The tag holds the section state, and updateTextColors uses it to leave the title's
            // inactive colour in place.
            tag = it.isVisible
        }

        val imageView = rootView.findViewById<ImageView>(com.dalritro.pipi.wallpaper.R.id.ivCellular)
        imageView.isSelected = it.isVisible

        rootView.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvCellular)?.apply {
            setTextColor(if (it.isVisible) activeColor else inactiveColor)
            text = if (it.isVisible) {
                StringDecoder.decode("")
            } else {
                StringDecoder.decode("")
            }
        }
    }


    fun updateWifi(it: WallpaperStorageState) {
        val rootView = rootView ?: return
        
        // Same pattern as the cellular section, driven by isPlaying.
        rootView.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvWifiTitle).apply {
            setTextColor(if (it.isPlaying) activeColor else inactiveColor)
            tag = it.isPlaying
        }


        val imageView = rootView.findViewById<ImageView>(com.dalritro.pipi.wallpaper.R.id.ivWifi)

        imageView.apply { setSelected(it.isPlaying) }
        rootView.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvWifi)?.apply {
            setTextColor(if (it.isPlaying) activeColor else inactiveColor)
            text = if (it.isPlaying) {
                StringDecoder.decode("")
            } else {
                StringDecoder.decode("")
            }
        }
    }

    fun updateBluetooth(it: WallpaperStorageState) {
        // The 22 layout skips this section and brightness, which would otherwise look up their
        // views by id.
        if (widgetConfig.code == WidgetType.XPanel_Cool_22.code) return
        
        val rootView = rootView ?: return
        
        val imageView = rootView.findViewById<ImageView>(com.dalritro.pipi.wallpaper.R.id.ivBluetooth)
        // isLocked drives the icon's selected state, the title colour and tag, and the status
        // text.
        imageView.isSelected = it.isLocked
        rootView.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvBluetoothTitle).apply {
            setTextColor(if (it.isLocked) activeColor else inactiveColor)
            tag = it.isLocked
        }

        rootView.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvBluetooth)?.apply {
            setTextColor(if (it.isLocked) activeColor else inactiveColor)
            text = if (it.isLocked) {
                StringDecoder.decode("")
            } else {
                StringDecoder.decode("")
            }
        }
    }

    fun updateBrightness(it: WallpaperStorageState) {
        if (widgetConfig.code == WidgetType.XPanel_Cool_22.code) return
        val rootView = rootView ?: return
        rootView.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvBrightness).apply {
            // getRow is shown as a percentage, so 57 gives "57%".
            text = "${it.getRow}%"
        }
    }

    fun updateBattery(it: WallpaperStorageState) {
        val rootView = rootView ?: return
        // getColumn serves as both the drawable level and the percent text, so 80 sets level 80
        // and shows "80%".
        rootView.findViewById<ImageView>(R.id.pbBattery).setImageLevel(it.getColumn)
        rootView.findViewById<TextView>(R.id.tvBattery).text = "${it.getColumn}%"
        rootView.findViewById<CircularProgressBar>(com.dalritro.pipi.wallpaper.R.id.pbStorage).progress = it.getInternalStorage().availablePercent
        // Used space is the total minus the available size, shown in the format from formatSize.
        rootView.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvLastStorage).text = formatSize(it.getInternalStorage().totalSize - it.getInternalStorage().availableSize)
    }
}
