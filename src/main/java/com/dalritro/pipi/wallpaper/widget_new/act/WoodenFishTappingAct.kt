/*
 * Runs a full-screen wooden-fish tapping screen that a widget opens through an intent carrying a
 * mode, a widget code, a sound name and a text. The screen reads those extras once at setup, picks
 * the background and artwork from the widget code, and reports an opening event. Each tap on the
 * fish plays the chosen sound, scales the fish, and adds a wave view and a text view that animate
 * and then remove themselves. The tap count builds up in a field and is reported when the screen
 * is destroyed.
 */
package com.dalritro.pipi.wallpaper.widget_new.act

import unnamed.ColorParser
import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.expand.getDimenPixelSize
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.utils.WoodenFishSound
import unnamed.EventTracker
import unnamed.SoundPlayer
import unnamed.StringDecoder

class WoodenFishTappingAct : BaseActivity() {

    /**
     * The two launch helpers fill the same extras; the text defaults to empty, so a plain launch
     * shows empty text on each tap.
     */
    companion object Launcher {

        @JvmField
        val MODE_ONE = StringDecoder.decode("")
        @JvmField
        val MODE_TWO = StringDecoder.decode("")

        @JvmField
        val EXTRA_MODE = StringDecoder.decode("")
        @JvmField
        val EXTRA_WIDGET_CODE = StringDecoder.decode("")
        @JvmField
        val EXTRA_SOUND = StringDecoder.decode("")
        @JvmField
        val EXTRA_TEXT = StringDecoder.decode("")

        /**
         * Returns the intent without starting it. FLAG_ACTIVITY_NEW_TASK lets it be started from a
         * context that is not an activity.
         */
        fun createIntent(
            context: Context,
            mode: String,
            widgetCode: String,
            sound: String,
            text: String = ""
        ): Intent {
            return Intent(context, WoodenFishTappingAct::class.java).apply {
                putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
                putExtra(StringDecoder.decode(""), mode)
                putExtra(StringDecoder.decode(""), widgetCode)
                putExtra(StringDecoder.decode(""), sound)
                putExtra(EXTRA_TEXT, text)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        }

        /**
         * Starts the screen directly and, unlike createIntent, adds no task flag.
         */
        fun start(
            context: Context,
            mode: String,
            widgetCode: String,
            sound: String,
            text: String = ""
        ) {
            context.startActivity(
                Intent(context, WoodenFishTappingAct::class.java).apply {
                    putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
                    putExtra(StringDecoder.decode(""), mode)
                    putExtra(StringDecoder.decode(""), widgetCode)
                    putExtra(StringDecoder.decode(""), sound)
                    putExtra(EXTRA_TEXT, text)
                }
            )
        }

    }

    /**
     * Goes up by one on each fish tap, never resets, and is sent as the value of the event in
     * onDestroy.
     */
    private var tapCount = 0
    private val soundPlayer = SoundPlayer()
    private var mode = StringDecoder.decode("")
    private var widgetCode = ""
    /**
     * Crisp is the fallback when the intent names no sound or a sound that matches no
     * WoodenFishSound.
     */
    private var sound = WoodenFishSound.Crisp
    private var tapText = StringDecoder.decode("")

    override fun getLayoutId(): Int {
        return R.layout.activity_woodenfish_tapping
    }

    /**
     * Only the close button and the fish frame take clicks; each tap reaches onFishClick through a
     * method reference.
     */
    override fun initOnCreate() {
        super.initOnCreate()
        findViewById<ImageView>(R.id.ivClose)
            .setOnClickListener(::onCloseClick)
        findViewById<FrameLayout>(R.id.flWoodenFish)
            .setOnClickListener(::onFishClick)
    }

    /**
     * readIntent must run first so that mode and widgetCode hold the intent's values before the
     * event is built. A mode matching neither constant gives an empty type.
     */
    override fun initViews() {
        readIntent(intent)
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                page = StringDecoder.decode(""),
                action = StringDecoder.decode(""),
                value = StringDecoder.decode(""),
                type = when (mode) {
                    MODE_ONE -> StringDecoder.decode("")
                    MODE_TWO -> StringDecoder.decode("")
                    else -> ""
                },
                code = widgetCode
            )
        )
    }

    /**
     * Each missing extra becomes an empty string rather than null. For example, a sound extra
     * "abc" that equals no soundName gives Crisp.
     */
    private fun readIntent(intent: Intent) {
        mode = intent.getStringExtra(EXTRA_MODE) ?: ""
        widgetCode = intent.getStringExtra(EXTRA_WIDGET_CODE) ?: ""
        sound = WoodenFishSound.values()
            .firstOrNull { it.soundName == (intent.getStringExtra(EXTRA_SOUND) ?: "") }
            ?: WoodenFishSound.Crisp
        tapText = intent.getStringExtra(EXTRA_TEXT) ?: ""
        // Called last because the artwork choice depends on the widgetCode set above.
        updateBackground()
    }

    private fun onCloseClick(view: View) {
        finish()
    }

    /**
     * The sound, fish scale, wave and text start together and overlap with earlier taps, since
     * each tap makes fresh views instead of reusing one.
     */
    private fun onFishClick(view: View) {
        soundPlayer.play(this, sound)
        findViewById<FrameLayout>(R.id.flWoodenFish)
            .startAnimation(
                AnimationUtils.loadAnimation(
                    this,
                    R.anim.widget_creativity_wooden_fish_scale
                )
            )
        showWaves()
        showTapText()
        // Counted only after the effects start, so the count matches the number of handled clicks.
        tapCount++
    }

    /**
     * Builds a new text view per tap at the bottom centre of flWoodenFishText, then plays two
     * animators on it for 300 ms after a 150 ms delay. One goes from 0 to minus the container
     * height, the other from 1 to 0.
     */
    private fun showTapText() {
        val textView = AppCompatTextView(this)
        textView.layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        }
        textView.text = tapText
        textView.setTextColor(ColorParser.parseColorOrDefault(StringDecoder.decode("")))
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26f)
        findViewById<FrameLayout>(R.id.flWoodenFishText).addView(textView)
        // The container height is read once, when the tap happens. A container 400 px tall gives
        // an end value of -400f.
        val anim0 = ObjectAnimator.ofFloat(
            textView,
            StringDecoder.decode(""),
            0f, -findViewById<FrameLayout>(R.id.flWoodenFishText).height * 1f
        )
        val anim1 = ObjectAnimator.ofFloat(
            textView,
            StringDecoder.decode(""),
            1f, 0f
        )
        val animatorSet = AnimatorSet().apply {
            duration = 300
            startDelay = 150
            interpolator = AccelerateDecelerateInterpolator()
            playTogether(anim0, anim1)
        }
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {
            }

            // Removal on end keeps the text views from piling up in the container after many taps.
            override fun onAnimationEnd(animation: Animator?) {
                findViewById<FrameLayout>(R.id.flWoodenFishText).removeView(textView)
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationRepeat(animation: Animator?) {
            }
        })
        animatorSet.start()
    }

    /**
     * Adds a square wave view, pipi_dp_460 on each side, centred in flWavesContainer. Three
     * animators run on it together for 300 ms: two from 0 to 1 and one from 1 to 0.
     */
    private fun showWaves() {
        val waveView = View(this)
        waveView.setBackgroundResource(R.drawable.bg_woodenfish_tapping_waves)
        val width = getDimenPixelSize(this, R.dimen.pipi_dp_460)
        waveView.layoutParams = FrameLayout.LayoutParams(width, width)
            .apply {
                gravity = Gravity.CENTER
            }
        findViewById<FrameLayout>(R.id.flWavesContainer).addView(waveView)
        val pivotAnim = ObjectAnimator.ofFloat(
            waveView,
            StringDecoder.decode(""),
            0f, 1f
        )
        val pivotAnim2 = ObjectAnimator.ofFloat(
            waveView,
            StringDecoder.decode(""),
            0f, 1f
        )
        val alphaAnim = ObjectAnimator.ofFloat(
            waveView,
            StringDecoder.decode(""),
            1f, 0f
        )
        val animatorSet = AnimatorSet().apply {
            duration = 300
            interpolator = AccelerateDecelerateInterpolator()
            playTogether(pivotAnim, pivotAnim2, alphaAnim)
        }
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {
            }

            // Removes this tap's wave when its set ends, so the container holds only waves that
            // are still running.
            override fun onAnimationEnd(animation: Animator?) {
                findViewById<FrameLayout>(R.id.flWavesContainer).removeView(waveView)
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationRepeat(animation: Animator?) {
            }
        })
        animatorSet.start()
    }

    /**
     * Widget codes Creativity_WoodenFish2_22 and Creativity_WoodenFish2_42 get the second fish
     * image and their own background colour. Any other code, including an empty one, gets the
     * default fish image and colour.
     */
    private fun updateBackground() {
        when (widgetCode) {
            WidgetType.Creativity_WoodenFish2_22.code,
            WidgetType.Creativity_WoodenFish2_42.code -> {
                findViewById<ConstraintLayout>(R.id.container)
                    .setBackgroundColor(ColorParser.parseColorOrDefault(StringDecoder.decode("")))
                findViewById<ImageView>(R.id.ivWoodenFish)
                    .setImageResource(R.mipmap.img_widget_wooden_fish2_22_1)
            }
            else -> {
                findViewById<ConstraintLayout>(R.id.container)
                    .setBackgroundColor(ColorParser.parseColorOrDefault(StringDecoder.decode("")))
                findViewById<ImageView>(R.id.ivWoodenFish)
                    .setImageResource(R.mipmap.img_widget_wooden_fish_22_1)
            }
        }
    }

    /**
     * Sends the final tap count as a string before super.onDestroy, with the same type mapping and
     * widget code as the opening event. For example, three taps send "3".
     */
    override fun onDestroy() {
        // Report the number of taps made on this screen
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                page = StringDecoder.decode(""),
                action = StringDecoder.decode(""),
                value = tapCount.toString(),
                type = when (mode) {
                    MODE_ONE -> StringDecoder.decode("")
                    MODE_TWO -> StringDecoder.decode("")
                    else -> ""
                },
                code = widgetCode
            )
        )
        super.onDestroy()
    }

}
