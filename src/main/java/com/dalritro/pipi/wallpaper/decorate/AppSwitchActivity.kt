/*
 * Drives a settings screen of on/off switches for wallpaper and charge sounds, a charge feature,
 * two per-app toggles, wallpaper clearing and an alpha slider, each wired to a helper object that
 * holds the real state. Listeners set up in initBackListener write changes through to those
 * helpers, and refreshState reads them back on each resume so the widgets mirror stored state. The
 * slider value lives in alphaProgress: it is loaded in refreshState, updated by the drag callback
 * and saved in onPause.
 */
package com.dalritro.pipi.wallpaper.decorate

import android.app.WallpaperManager
import android.graphics.Color

import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.custom.DragProgressBar
import com.dalritro.pipi.wallpaper.base.custom.HintDialog
import com.dalritro.pipi.wallpaper.base.utils.GeneralDialog
import com.dalritro.pipi.wallpaper.charge.ChargeManager
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper

import kotlinx.android.synthetic.main.activity_app_switch.*

import unnamed.ColorParser
import unnamed.AccessibilityChecker
import unnamed.DialogBuilder
import unnamed.StringDecoder

class AppSwitchActivity : BaseActivity() {
    /**
     * Slider percentage shared by the drag callback, onPause and refreshState; 50 holds only until
     * refreshState loads the saved value.
     */
    private var alphaProgress = 50

    override fun getLayoutId(): Int = R.layout.activity_app_switch

    override fun onPause() {
        super.onPause()
        // Saving here means every drag made while the screen is visible is kept when the user
        // leaves.
        AccessibilityChecker.saveAlpha(alphaProgress)
    }

    override fun onResume() {
        super.onResume()
        // Posting to the root view defers the refresh to a later main-thread message instead of
        // running it inside onResume itself.
        clRoot.post {
            refreshState()
        }
    }

    override fun initViews() {
        super.initViews()
    }

    override fun initBackListener() {
        super.initBackListener()
        imgBack.setOnClickListener {
            finish()
        }

        cbWallpaperVoice.setOnCheckedChangeListener { buttonView, isChecked ->
            updateWallVoice(isChecked)
        }

        cbChargeVoice.setOnCheckedChangeListener { buttonView, isChecked ->
            updateChargeVoice(isChecked)
        }

        cbCharge.setOnClickListener {
            // Turning the switch off needs a confirmation dialog, while turning it on happens at
            // once; the dialog result is acted on only when it equals 1.
            if (cbCharge.isCheck()) {
                DialogBuilder.Builder(this@AppSwitchActivity)
                    .setView(HintDialog(this@AppSwitchActivity, 0) {
                        if (it == 1) {
                            cbCharge.setCheck(false)
                            ChargeManager.disableSwitch()
                        }
                    })
                    .show()
            } else {
                cbCharge.setCheck(true)
                ChargeManager.enableSwitch()
            }
        }

        // The stored wallpaper is cleared only from the dialog's right button; the left button
        // does nothing.
        btWallpaper.setOnClickListener {
            DialogBuilder.Builder(this@AppSwitchActivity)
                .setView(
                    GeneralDialog(this@AppSwitchActivity)
                        .setTitleData(StringDecoder.decode(""))
                        .setSubData(StringDecoder.decode(""))
                        .setCallback(object : GeneralDialog.Callback {
                            override fun rightClick() {
                                val wallpaperManager = WallpaperManager.getInstance(this@AppSwitchActivity)
                                wallpaperManager.clear()
                                ToastUtils.showShort(StringDecoder.decode(""))
                            }

                            override fun leftClick() {

                            }
                        })
                )
                .show()
        }

        cbWx.setOnClickListener {
            if (cbWx.isCheck()) {
                DialogBuilder.Builder(this@AppSwitchActivity)
                    .setView(HintDialog(this@AppSwitchActivity, 1) {
                        if (it == 1) {
                            cbWx.setCheck(false)
                            AccessibilityChecker.setWxChecked(false)
                        }
                    })
                    .show()
            } else {
                cbWx.setCheck(true)
                AccessibilityChecker.setWxChecked(true)
            }
        }

        cbQq.setOnClickListener {
            if (cbQq.isCheck()) {
                DialogBuilder.Builder(this@AppSwitchActivity)
                    .setView(HintDialog(this@AppSwitchActivity, 2) {
                        if (it == 1) {
                            cbQq.setCheck(false)
                            AccessibilityChecker.setQqChecked(false)
                        }
                    })
                    .show()
            } else {
                // This branch runs only when the box is unchecked, so the negation always sets it
                // checked.
                cbQq.setCheck(
                    !cbQq.isCheck()
                )
                AccessibilityChecker.setQqChecked(true)
            }
        }

        dragProgress.apply {
            setColors(
                ColorParser.parseColorOrDefault(StringDecoder.decode("")),
                ColorParser.parseColorOrDefault(StringDecoder.decode(""))
            )
            setProgressCallBack(object : DragProgressBar.ProgressCallBack {
                override fun onProgressChanged(progress: Int) {
                    // The value is stored before the label update is posted, so onPause saves the
                    // latest position even if the label has not yet redrawn.
                    alphaProgress = progress
                    val text = "$progress%"
                    // The label is posted to the main thread, so the update works whichever thread
                    // the callback runs on.
                    runOnUiThread {
                        tvAlphaNum.text = text
                    }
                }
            })
        }
    }

    /**
     * Switches the label, the circle background and the ChargeManager sound together, so the
     * screen and the sound state never disagree after a call.
     */
    private fun updateChargeVoice(open: Boolean) {
        if (open) {
            tvChargeVoice.text = StringDecoder.decode("")
            vBg2.setBackgroundResource(R.drawable.bg_eae6fb_circle)
            ChargeManager.resume()
        } else {
            tvChargeVoice.text = StringDecoder.decode("")
            vBg2.setBackgroundResource(R.drawable.bg_f6f7f9_circle)
            ChargeManager.mute()
        }
    }

    /**
     * The sense is inverted: open calls setNotifyEnabled(false), and refreshState applies the same
     * inversion when reading back, so a checked box stays checked across resumes.
     */
    private fun updateWallVoice(open: Boolean) {
        if (open) {
            tvWallVoiceInfo.text = StringDecoder.decode("")
            vBg1.setBackgroundResource(R.drawable.bg_eae6fb_circle)
            WallPaperModuleHelper.setNotifyEnabled(false)
        } else {
            tvWallVoiceInfo.text = StringDecoder.decode("")
            vBg1.setBackgroundResource(R.drawable.bg_f6f7f9_circle)
            WallPaperModuleHelper.setNotifyEnabled(true)
        }
    }

    private fun refreshState() {
        val wallVoice = WallPaperModuleHelper.isNotifyEnabled().not()
        // Assigning isChecked fires the change listener only when the value actually changes, so
        // the explicit update call below keeps the label and background correct when it does not.
        cbWallpaperVoice.isChecked = wallVoice
        updateWallVoice(wallVoice)

        val chargeVoice = ChargeManager.isVoiceOn()
        cbChargeVoice.isChecked = chargeVoice
        updateChargeVoice(chargeVoice)

        cbCharge.setCheck(ChargeManager.isSwitchOn())

        cbWx.setCheck(AccessibilityChecker.isWxChecked())
        cbQq.setCheck(AccessibilityChecker.isQqChecked())

        alphaProgress = AccessibilityChecker.getAlpha()
        // The stored percent becomes a fraction for the bar: 50 gives 0.5f.
        dragProgress.progress = alphaProgress.toFloat() / 100
    }
}
