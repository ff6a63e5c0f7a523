/*
 * Shows a wooden fish that can be tapped by hand or tapped automatically on a timer, with an
 * animation and a running count for each tap. Tapping the background (ivBg) while auto tap is off
 * plays the current sound and then runs the shared onTapped path. Timer ticks run onTapped
 * directly. When the context is a FragmentActivity, a lifecycle observer pauses the timer on stop,
 * restarts it on resume if auto tap is on, and releases the player on destroy. applyConfig applies
 * colors, the count text, the auto tap state and the sound in one call.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view.woodenfish

import unnamed.ColorParser
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.act.WoodenFishTappingAct
import com.dalritro.pipi.wallpaper.widget_new.bean.WoodenFishConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.utils.WoodenFishSound
import unnamed.BackgroundColorHelper
import unnamed.LoopTimer
import unnamed.SoundPlayer
import unnamed.StringDecoder
import unnamed.TextColorHelper

abstract class WoodenFishPreview @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = -1
) : ConstraintLayout(context, attrs, defStyle) {
    abstract val layoutRes: Int
    /**
     * Plays the tap sound. It is released only by the ON_DESTROY observer.
     */
    private val woodenFishPlayer by lazy { SoundPlayer() }

    /**
     * Each view is looked up once, on first use, from the layout inflated in init, so layoutRes
     * must contain all six ids.
     */
    private val flWoodenFish by lazy { findViewById<FrameLayout>(com.versatile.bbzmtb.R.id.flWoodenFish) }
    private val flWoodenFishText by lazy { findViewById<FrameLayout>(com.versatile.bbzmtb.R.id.flWoodenFishText) }
    private val ivBg by lazy { findViewById<ImageView>(com.versatile.bbzmtb.R.id.ivBg) }
    private val ivEnlarge by lazy { findViewById<ImageView>(R.id.ivEnlarge) }
    private val tvTodayClick by lazy { findViewById<TextView>(R.id.tvTodayClick) }
    private val tvWoodenFishText by lazy { findViewById<TextView>(R.id.tvWoodenFishText) }

    // Drives the automatic taps while auto tap is enabled
    private val timer = LoopTimer(object : LoopTimer.Callback {
        override fun onTick() {
            this@WoodenFishPreview.onTick()
        }
    })
    /**
     * Starts as Crisp and changes only through setSound, which accepts only names found in
     * WoodenFishSound.
     */
    private var sound = WoodenFishSound.Crisp
    private var text: String = StringDecoder.decode("")
    /**
     * Kept apart from the timer so the lifecycle observer knows whether to restart auto tap on
     * resume.
     */
    private var autoTapEnabled = false
    /**
     * Counts both manual taps and timer ticks. Nothing in this class resets it.
     */
    private var clickCount: Int = 0

    init {
        LayoutInflater.from(context).inflate(layoutRes, this)
        // Opens the full tapping screen with the current sound and text. widgetCode falls back to
        // an empty string when there is no unlock info.
        ivEnlarge.setOnClickListener {
            WoodenFishTappingAct.start(
                context,
                mode = "",
                widgetCode = WidgetDetailAct.getUnlockInfo()?.currentWidgetCode ?: "",
                sound = sound.soundName,
                text = text,
            )
        }
        // The observer is registered only for FragmentActivity contexts. With any other context,
        // the timer is not paused and the player is not released by this class.
        if (context is FragmentActivity) context.lifecycle.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
            fun onStop(owner: LifecycleOwner) {
                // Stops the timer but leaves autoTapEnabled true, so the resume handler can start
                // it again.
                if (autoTapEnabled) {
                    stopAutoTap()
                }
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            fun onResume(owner: LifecycleOwner) {
                if (autoTapEnabled) {
                    startAutoTap()
                }
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onDestroy(owner: LifecycleOwner) {
                stopAutoTap()
                woodenFishPlayer.release()
            }
        })
    }

    /**
     * Ticks skip tap(), so automatic taps animate and count but play no sound.
     */
    private fun onTick() = onTapped()

    private fun onTapped() {
        playFishTextAnim()
        playFishScaleAnim()
        // For example, a count of 4 becomes 5 and the label is rewritten right away.
        clickCount++
        updateTodayText()
    }

    private fun playFishScaleAnim() {
        flWoodenFish.startAnimation(
            AnimationUtils.loadAnimation(
                context,
                R.anim.widget_creativity_wooden_fish_scale
            )
        )
    }

    private fun playFishTextAnim() {
        flWoodenFishText.startAnimation(
            AnimationUtils.loadAnimation(
                context,
                R.anim.widget_creativity_wooden_fish_text
            )
        )
    }

    private fun updateTodayText(){
        tvTodayClick.text = StringDecoder.decode("") + clickCount + ""
    }

    private fun tap() {
        woodenFishPlayer.play(context, sound)
        onTapped()
    }

    private fun startAutoTap() {
        // Stops first, so calling this while the timer is running goes through stop before start.
        stopAutoTap()
        timer.start()
    }

    private fun stopAutoTap() {
        timer.stop()
    }

    /**
     * Always does a fresh findViewById; clearViewCache has nothing to clear.
     */
    open fun findCachedViewById(id: Int): View? = findViewById(id)

    open fun clearViewCache() {}

    fun setText(text: String) {
        this.text = text
        tvWoodenFishText.text = text
    }


    fun setAutoTap(enabled: Boolean) {
        if (enabled) {
            startAutoTap()
            // Clears the manual listener so only the timer produces taps while auto tap is on.
            ivBg.setOnClickListener(null)
        } else {
            stopAutoTap()
            ivBg.setOnClickListener { tap() }
        }
        autoTapEnabled = enabled
    }

    fun setSound(soundName: String, playSound: Boolean = true) {
        // An unknown name returns with nothing changed. Picking the current sound also returns
        // early, so no preview sound plays.
        val newSound = WoodenFishSound.values().find { it.soundName == soundName } ?: return
        if (newSound == sound) return
        if (playSound) {
            woodenFishPlayer.play(context, newSound)
        }
        sound = newSound
    }

    fun setTextColor2(old: ColorBean, default: ColorBean) {
        // The helper receives the old color and a block that applies the default color.
        TextColorHelper.changeColor2(tvWoodenFishText, old) {
            tvWoodenFishText.setTextColor(default.color)
        }
        TextColorHelper.changeColor2(tvTodayClick, old) {
            tvTodayClick.setTextColor(default.color)
        }
    }

    fun setBackgroundColor2(old: BackgroundColorChoose, default: BackgroundColorChoose) {
        BackgroundColorHelper.changeBackground2(
            context,
            ivBg, old,
        ) {
            // A null default color is passed on as an empty string to parseColorOrDefault.
            ivBg.setBackgroundColor(ColorParser.parseColorOrDefault(default.color ?: ""))
        }
    }

    fun applyConfig(old: WoodenFishConfig, new: WoodenFishConfig) {
        this.setTextColor2(old.textColor, new.textColor)
        this.setBackgroundColor2(old.backgroundColor, new.backgroundColor)
        this.updateTodayText()

        this.setAutoTap(old.autoClick.auto)
        // Passes false so that applying a config plays no sound.
        this.setSound(old.sound.soundName, false)
    }
}
