/*
 * Drives the screen for setting the text lock again, as a short step sequence held in the step
 * field. The locker view starts in text-input mode. Confirming the forget-password dialog moves to
 * step 1 and line drawing. The view's state callback moves to step 2 after the first drawing, and
 * closes the screen once the second drawing matches. Each step change, and each onStart, sends a
 * tracking event with the hint text for the current step.
 */
package com.dalritro.pipi.wallpaper.lock

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.lock.dialog.PwdForgetDialog
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewState
import com.dalritro.pipi.wallpaper.textlock.widget.TextLockerView
import unnamed.ColorParser
import unnamed.DialogBuilder
import unnamed.EventTracker
import unnamed.StringDecoder

/**
 *    Desc : 文字锁屏 - 重新设置页面
 */
class TextLockResetAct : BaseActivity() {

    /**
     * 当前页面步骤，上报埋点时附带对应的提示文字
     */
    var step: Int = 0

    /**
     * Maps steps 0 to 2 to their own decoded hints; any other step value gives an empty string. It
     * is read inside changeStep after step is assigned, so it always reflects the step just
     * entered.
     */
    private val hintText: String
        get() = when (step) {
            0 -> StringDecoder.decode("")
            1 -> StringDecoder.decode("")
            2 -> StringDecoder.decode("")
            else -> ""
        }

    override fun getLayoutId(): Int {
        return R.layout.activity_text_lock_reset
    }

    /**
     * Starts this screen with a plain intent that carries no extras, so it always opens at step 0.
     */
    companion object Launcher {
        fun start(context: Context) {
            context.startActivity(Intent(context, TextLockResetAct::class.java))
        }
    }

    override fun onStart() {
        super.onStart()
        // Re-sends the event for the stored step each time the screen becomes visible, so coming
        // back from the background logs the current step again without changing it.
        changeStep(step)
    }

    override fun initOnCreate() {
        super.initOnCreate()

        // Text-input mode matches step 0. Line drawing is turned on only after the dialog is
        // confirmed.
        findViewById<TextLockerView>(R.id.textLockView).setMode(LockViewMode.INPUT_TEXT)
    }

    override fun initBackListener() {
        super.initBackListener()

        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            onBackPressed()
        }

        findViewById<TextView>(R.id.tvNextSet).setOnClickListener {
            // The step change below runs only when the dialog reports result code 1; any other
            // result leaves the screen at step 0.
            popPwdForgetDialog {
                changeStep(1)
                EventTracker.track(
                    StringDecoder.decode(""),
                    EventTracker.buildParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                    )
                )

                findViewById<TextLockerView>(R.id.textLockView).setMode(LockViewMode.DRAW_LINE)

                findViewById<TextView>(R.id.tvHintInfo).text = StringDecoder.decode("")
                // Taps on this view no longer fire its listener, so the dialog cannot be reopened
                // to jump back into step 1 during drawing.
                findViewById<TextView>(R.id.tvNextSet).isClickable = false
            }
        }

        findViewById<TextLockerView>(R.id.textLockView).setLockViewStateChangeListener {
            when (it) {
                LockViewState.FINISH_DRAW_LINE_FOR_FIRST -> {
                    // The view reports that the first drawing is finished; moving to step 2
                    // reports the hint for confirming the drawing.
                    changeStep(2)
                }
                LockViewState.FINISH_DRAW_LINE_FOR_SECOND -> {
                    EventTracker.track(
                        StringDecoder.decode(""),
                        EventTracker.buildParams(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode("")
                        )
                    )
                    ToastUtils.showShort(StringDecoder.decode(""))
                    // The second drawing matched, so the screen closes, leaving step at 2.
                    onBackPressed()
                }

                LockViewState.CLICK_TEXT_CELL -> {
                    EventTracker.track(
                        StringDecoder.decode(""),
                        EventTracker.buildParams(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode("")
                        )
                    )
                }

                // The second drawing did not match. Only the hint text and its colour change, and
                // step stays at 2, so the user remains at the confirm step.
                LockViewState.ERROR_DRAW_LINE_FOR_SECOND -> {
                    EventTracker.track(
                        StringDecoder.decode(""),
                        EventTracker.buildParams(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode("")
                        )
                    )
                    findViewById<TextView>(R.id.tvHintInfo).run {
                        text = StringDecoder.decode("")
                        setTextColor(ColorParser.parseColorOrDefault(StringDecoder.decode("")))
                    }
                }

                else -> {
                }
            }
        }
    }

    /**
     * 忘记密码提示弹窗，结果码为 1 时执行回调
     */
    private fun popPwdForgetDialog(callBack: () -> Unit) {
        // The custom dialog is built with this activity as its owner, and its result callback is
        // wrapped so that the caller's callback is run only on success.
        unnamed.DialogBuilder.Builder(this)
            .asCustom(PwdForgetDialog(this) { resultCode: Int ->
                if (resultCode == 1) {
                    callBack()
                }
            })
            .show()
    }

    /**
     * Assigning step before tracking lets hintText read the new value. For example, changeStep(2)
     * reports the step-2 hint, while changeStep(3) would report an empty string.
     */
    private fun changeStep(i: Int) {
        this.step = i
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                actionTitle = StringDecoder.decode(""),
                actionValue = hintText
            )
        )
    }
}
