/*
 * Drives a wooden-fish tapping home-screen widget. bindWidget stores the context and draws the
 * base views. If auto-click is on, a LoopTimer redraws the tap animation on each tick; otherwise a
 * tap broadcast comes back through onIntent. Each path rereads the config from widgetInfo, falling
 * back to the widget code's defaults, and rebuilds the whole RemoteViews in buildBaseRemotes
 * before adding the one-shot tap and text layouts. Handlers do nothing until bindWidget sets the
 * shared context, and onRelease stops the timer and frees the sound player.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RemoteViews
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WoodenFishTappingAct
import com.dalritro.pipi.wallpaper.widget_new.bean.WoodenFishConfig
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget22Provider
import com.dalritro.pipi.wallpaper.widget_new.utils.WoodenFishSound
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AvatarEnumResolver
import unnamed.BackgroundColorHelper
import unnamed.BaseWidgetAdapter
import unnamed.ColorParser
import unnamed.DeviceStatusEvent
import unnamed.LoopTimer
import unnamed.ResourceConfigEntity
import unnamed.SoundPlayer
import unnamed.StringDecoder
import unnamed.WidgetInfo
import unnamed.WidgetUtils

class WoodenFishAdapter(appWidgetId: Int, resourceConfig: ResourceConfigEntity) : BaseWidgetAdapter(appWidgetId, resourceConfig) {

    /**
     * Set only in bindWidget; every handler returns early while it is null, so taps, ticks or
     * events before binding are ignored.
     */
    private var context: Context? = null
    /**
     * Counts manual taps since the last effect; it lives only in this instance and starts at zero
     * again when the adapter is recreated.
     */
    private var clickCount = 0

    companion object {
        /**
         * The same value is set on the tap broadcast in buildBaseRemotes and matched in onIntent,
         * so both sides must use this field.
         */
        @JvmField
        val CLICK_ACTION = StringDecoder.decode("")
    }

    // 自动点击定时器
    private val timer = LoopTimer(object : LoopTimer.Callback {
        override fun onTick() {
            // Each tick stands in for a tap by redrawing the tap views; unlike handleTap it plays
            // no sound and never advances clickCount.
            autoClick()
        }
    })

    private fun startTimer() {
        timer.start()
    }

    private fun stopTimer() {
        timer.stop()
    }

    // 木鱼音效
    private val woodenFishPlayer: SoundPlayer by lazy {
        // Built on first use, either by playSound or by the release call in onRelease.
        SoundPlayer()
    }

    override fun bindWidget(
        context: Context,
        appWidgetManager: AppWidgetManager,
        widgetInfo: WidgetInfo,
        resourceConfig: ResourceConfigEntity
    ) {
        // Must come before refreshWidget, which returns without drawing when no context is stored.
        this.context = context
        refreshWidget()
    }

    override fun onIntent(
        context: Context,
        intent: Intent
    ) {
        when (intent.action) {
            CLICK_ACTION -> {
                handleTap()
            }
        }
    }

    /**
     * 处理点击
     */
    private fun handleTap() {
        val context = context ?: return
        // A config that parses to null is replaced by the code's defaults; defaultConfig always
        // holds those defaults and supplies colours when the user's choice is disabled.
        val config = widgetInfo.parseConfig(WoodenFishConfig::class.java) ?: WoodenFishConfig.fromWidgetCode(widgetInfo.code)
        val defaultConfig = WoodenFishConfig.fromWidgetCode(widgetInfo.code)

        // 播放音效
        playSound(context, config.sound.soundName)

        // 如果开启了自动点击，则不再更新页面
        if (config.autoClick.auto) return

        updateClickViews(context, config, defaultConfig)

        // 计数+1
        clickCount++
        if (clickCount == 10) {
            // Every tenth manual tap resets the counter and plays the configured effect, e.g. taps
            // 1 to 9 only redraw, and tap 10 redraws, resets to 0 and plays. An empty effect name
            // still resets the count but plays nothing.
            clickCount = 0

            // 播放特效
            val effectName = config.specialEffects.effectName
            if (effectName.isEmpty()) return
            AvatarEnumResolver.playEffect(context, effectName)
        }
    }

    /**
     * 播放音效
     */
    private fun playSound(
        context: Context,
        soundName: String
    ) {
        // Matched by soundName; an unknown or empty name finds no entry and the tap stays silent.
        val sound = WoodenFishSound.values().find { it.soundName == soundName }
        if (sound != null) {
            woodenFishPlayer.play(context, sound)
        }
    }

    /**
     * 刷新小组件
     */
    private fun refreshWidget() {
        val context = context ?: return
        val config = widgetInfo.parseConfig(WoodenFishConfig::class.java) ?: WoodenFishConfig.fromWidgetCode(widgetInfo.code)

        val defaultConfig = WoodenFishConfig.fromWidgetCode(widgetInfo.code)

        val remoteViews = buildBaseRemotes(context, config, defaultConfig)

        // Pushes the base views without any tap overlay, so a refresh also clears the last tap
        // animation.
        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, remoteViews)

        // 自动点击
        if (config.autoClick.auto) {
            // The auto flag picks the single live tap source: ticks in auto mode, the rootView
            // broadcast otherwise.
            startTimer()
        } else {
            stopTimer()
        }
    }

    private fun autoClick() {
        val context = context ?: return
        val config = widgetInfo.parseConfig(WoodenFishConfig::class.java) ?: WoodenFishConfig.fromWidgetCode(widgetInfo.code)

        val defaultConfig = WoodenFishConfig.fromWidgetCode(widgetInfo.code)

        // 未开启自动点击时不更新页面
        if (!config.autoClick.auto) return

        // Checked again on each tick because the config is reread; a tick that arrives after auto
        // was switched off changes nothing.
        updateClickViews(context, config, defaultConfig)
    }

    /**
     * 构建基础RemoteViews
     */
    private fun buildBaseRemotes(context: Context, config: WoodenFishConfig, defaultConfig: WoodenFishConfig): RemoteViews {
        // Any code other than the three listed falls back to the small first-style layout.
        val remoteViews = createRemoteViews(context, when (widgetInfo.code) {
            WidgetType.Creativity_WoodenFish2_22.code -> {
                R.layout.layout_widget_wooden_fish2_22_1
            }

            WidgetType.Creativity_WoodenFish2_42.code -> {
                R.layout.layout_widget_wooden_fish2_42_1
            }

            WidgetType.Creativity_WoodenFish_42.code -> {
                R.layout.layout_widget_wooden_fish_42_1
            }

            else -> { // Creativity_WoodenFish_22
                R.layout.layout_widget_wooden_fish_22_1
            }
        })

        // 渲染背景图片
        val inflate = LayoutInflater.from(context).inflate(when (widgetInfo.code) {
            WidgetType.Creativity_WoodenFish_42.code -> {
                R.layout.layout_widget_custom_remote_temple_42
            }

            else -> {
                R.layout.layout_widget_custom_remote_temple_22
            }
        }, null)
        // The temple template is inflated off-screen, given the configured background (the lambda
        // paints the parsed default colour onto the same bg view), then drawn to a bitmap, because
        // RemoteViews can only carry the result as an image. Only Creativity_WoodenFish_42 uses
        // the wide template.
        BackgroundColorHelper.applyBackground(context, inflate.findViewById(com.dalritro.pipi.wallpaper.R.id.bg), config.backgroundColor) {
            inflate.findViewById<ImageView>(com.dalritro.pipi.wallpaper.R.id.bg).setBackgroundColor(
                ColorParser.parseColorOrDefault(defaultConfig.backgroundColor.color ?: ""))
        }
        val size = WidgetUtils.getWidgetSizeFor(context, widgetInfo)
        // size[0] and size[1] are used as the bitmap's width and height.
        val bitmap = WidgetUtils.drawViewToBitmap(inflate, size[0], size[1])

        remoteViews.setImageViewBitmap(com.versatile.bbzmtb.R.id.ivBg, bitmap)

        // 渲染点击次数
        remoteViews.setTextViewText(R.id.tvTodayClick, StringDecoder.decode("") + AvatarEnumResolver.todayClickCount() + "")
        // A disabled text colour falls back to the default config's colour; the same rule is
        // applied to the tap text in updateClickViews.
        remoteViews.setTextColor(R.id.tvTodayClick, (if (!config.textColor.disable) config.textColor else defaultConfig.textColor).color)
        // 设置点击（打开大页面）
        remoteViews.setOnClickPendingIntent(R.id.ivEnlarge, PendingIntent.getActivity(context, widgetId + 2000, WoodenFishTappingAct.createIntent(context, "", widgetInfo.code, config.sound.soundName, config.clickText.text), PendingIntent.FLAG_UPDATE_CURRENT))

        // Request codes widgetId + 1000 and widgetId + 2000 keep the broadcast and activity
        // PendingIntents apart for each widget, and FLAG_UPDATE_CURRENT replaces stale extras. In
        // auto mode rootView gets no tap intent.
        if (!config.autoClick.auto) {
            // 设置点击（仅手动点击生效）
            remoteViews.setOnClickPendingIntent(com.versatile.bbzmtb.R.id.rootView, PendingIntent.getBroadcast(context, widgetId + 1000, Intent(context, AppWidget22Provider::class.java).also { intent ->
                intent.putExtra(StringDecoder.decode(""), widgetId)
                intent.action = CLICK_ACTION
            }, PendingIntent.FLAG_UPDATE_CURRENT))
        }
        return remoteViews
    }

    /**
     * Today's count is incremented before the rebuild, so the number shown already includes this
     * tap. Clearing both containers first keeps at most one tap image and one text layout in them.
     */
    private fun updateClickViews(context: Context, config: WoodenFishConfig, defaultConfig: WoodenFishConfig) {
        // 更新界面
        AvatarEnumResolver.addTodayClick()
        val remoteViews = buildBaseRemotes(context, config, defaultConfig)

        // 更新敲击图
        remoteViews.removeAllViews(R.id.flWoodenFishContainer)
        remoteViews.removeAllViews(R.id.flWoodenFishTextContainer)
        // Same code-to-layout mapping as buildBaseRemotes, using the one-shot tap layouts.
        val kickView = createRemoteViews(context, when (widgetInfo.code) {
            WidgetType.Creativity_WoodenFish2_22.code -> {
                R.layout.layout_widget_wooden_fish2_22_kick_once
            }
            WidgetType.Creativity_WoodenFish2_42.code -> {
                R.layout.layout_widget_wooden_fish2_42_kick_once
            }
            WidgetType.Creativity_WoodenFish_42.code -> {
                R.layout.layout_widget_wooden_fish_42_kick_once
            }
            else -> { // Creativity_WoodenFish_22
                R.layout.layout_widget_wooden_fish_22_kick_once
            }
        })
        remoteViews.addView(R.id.flWoodenFishContainer, kickView)

        // 更新点击文字
        val textView = createRemoteViews(context, if (widgetInfo.code == WidgetType.Creativity_WoodenFish_42.code || widgetInfo.code == WidgetType.Creativity_WoodenFish2_42.code) {
            // Both wide variants share one text layout; every other code uses the small one.
            R.layout.layout_widget_wooden_fish_42_text_once
        } else {
            R.layout.layout_widget_wooden_fish_22_text_once
        })
        textView.setTextViewText(R.id.tvWoodenFishText, config.clickText.text)
        textView.setTextColor(R.id.tvWoodenFishText, (if (!config.textColor.disable) config.textColor else defaultConfig.textColor).color)

        remoteViews.addView(R.id.flWoodenFishTextContainer, textView)

        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, remoteViews)
    }

    /**
     * Runs on the main thread and refreshes once for each matching entry in event.status, so
     * repeated entries cause repeated refreshes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(event: DeviceStatusEvent) {
        val unMountedMsgInfo = event.status
        for (code in unMountedMsgInfo) {
            if (code == StringDecoder.decode("")) {
                refreshWidget()
            }
        }
    }

    override fun onRelease() {
        // Stopping the timer first prevents a later tick from redrawing after release.
        stopTimer()
        woodenFishPlayer.release()
    }
}
