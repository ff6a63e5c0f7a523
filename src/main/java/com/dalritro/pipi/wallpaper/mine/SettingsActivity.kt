/*
 * Settings screen that shows the cache folder's size, clears that cache, logs the user out, opens
 * the about and privacy pages, and asks for confirmation before a special option is switched off.
 * initViews must set cacheDir before loadCacheSize or the clean handler read it. Disk work runs
 * through runOnCachedThread, and results come back to the views through runOnUiThread. Clearing
 * the cache and logging out each act only after the confirm button of a GeneralDialog is pressed.
 */
package com.dalritro.pipi.wallpaper.mine

import android.content.Intent
import android.view.View
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.expand.runOnCachedThread
import com.dalritro.pipi.wallpaper.base.utils.GeneralDialog
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import kotlinx.android.synthetic.main.layout_settings_activity.*
import unnamed.DialogBuilder
import unnamed.PrivacyPageOpener
import unnamed.SessionHolder
import unnamed.SessionManager
import unnamed.StringDecoder

class SettingsActivity : BaseActivity() {

    /**
     * Stays empty until initViews fills it; both the size label and the clean action work on this
     * path.
     */
    var cacheDir: String = ""

    /**
     * Measures the folder off the UI thread and then posts the size text back to the main thread,
     * because views may only be touched there.
     */
    private fun loadCacheSize() {
        runOnCachedThread {
            val size = FileUtils.getSize(cacheDir)
            runOnUiThread {
                tvCleanAbleSize.text = size
            }
        }
    }

    override fun initViews() {
        super.initViews()
        // Must run before loadCacheSize on the next line, or the size would be measured for an
        // empty path.
        cacheDir = WallPaperModuleHelper.getCacheSeparatedPath(this)
        loadCacheSize()
        // The quit entry is visible only while a token is enabled, so a signed-out user never sees
        // a logout option.
        if (SessionManager.isTokenEnabled) {
            tvSettingQuit.visibility = View.VISIBLE
        } else {
            tvSettingQuit.visibility = View.GONE
        }
    }

    override fun initOnCreate() {
        super.initOnCreate()
        tvTitle.text = StringDecoder.decodeWideChars("")
    }

    /**
     * Each handler is passed as a method reference and ignores the clicked view.
     */
    override fun initBackListener() {
        super.initBackListener()
        rlSettingAbout.setOnClickListener(::onAboutClick)
        rlSettingClean.setOnClickListener(::onCleanClick)
        tvSettingQuit.setOnClickListener(::onQuitClick)
        rlSettingPolicy.setOnClickListener(::onPolicyClick)
        cbSettingSpecial.setOnClickListener(::onSpecialClick)
    }

    override fun getLayoutId() = R.layout.layout_settings_activity

    private fun onPolicyClick(@Suppress("UNUSED_PARAMETER") view: View?) {
        PrivacyPageOpener.openPrivacyPolicy(this)
    }

    private fun onAboutClick(@Suppress("UNUSED_PARAMETER") view: View?) {
        startActivity(Intent(this, AboutAct::class.java))
    }

    private fun onQuitClick(@Suppress("UNUSED_PARAMETER") view: View?) {
        DialogBuilder.Builder(this).setDialog(
            GeneralDialog(this).setTitleData(StringDecoder.decodeWideChars(""))
                .setSubData(StringDecoder.decodeWideChars(""))
                .setCallback(object : GeneralDialog.Callback {
                    // Cancel does nothing, so the session stays as it is.
                    override fun leftClick() {

                    }

                    // Clears the stored session, asks for user info again, and hides the quit
                    // entry so it cannot be pressed twice.
                    override fun rightClick() {
                        SessionHolder.setSession(null)
                        SessionManager.requestUserInfo()
                        tvSettingQuit.visibility = View.GONE
                    }

                })
        ).show()
    }

    private fun onCleanClick(@Suppress("UNUSED_PARAMETER") view: View?) {
        DialogBuilder.Builder(this).setDialog(
            GeneralDialog(this).setTitleData(StringDecoder.decodeWideChars(""))
                .setSubData(StringDecoder.decodeWideChars(""))
                .setCallback(object : GeneralDialog.Callback {
                    override fun leftClick() {
                    }

                    // Deleting and trimming touch the disk, so they run on the background thread;
                    // only the toast and the label refresh return to the UI thread.
                    override fun rightClick() {
                        runOnCachedThread {
                            val deleteResult = FileUtils.deleteAllInDir(cacheDir)
                            // Runs whether or not the deletion succeeded.
                            DownloadHelper.keepOnlyLatestThirdPartyCache()
                            runOnUiThread {
                                // The size is re-read only on success, so after a failed delete
                                // the label keeps its old value.
                                if (deleteResult) {
                                    ToastUtils.showShort(StringDecoder.decodeWideChars(""))
                                    loadCacheSize()
                                } else {
                                    ToastUtils.showShort(StringDecoder.decodeWideChars(""))
                                }
                            }
                        }
                    }

                })
        ).show()
    }

    /**
     * Acts only when the click has just cleared the box; checking it goes through with no dialog.
     */
    private fun onSpecialClick(@Suppress("UNUSED_PARAMETER") view: View?) {
        if (!cbSettingSpecial.isChecked) {
            // Unchecking needs confirmation: stay checked until the user decides
            cbSettingSpecial.isChecked = true
            DialogBuilder.Builder(this).setDialog(
                GeneralDialog(this).setMode(GeneralDialog.Mode.LEFT.name)
                    .setTitleData(StringDecoder.decodeWideChars(""))
                    .setSubData(StringDecoder.decodeWideChars(""))
                    .setCallback(object : GeneralDialog.Callback {
                        // The left button confirms switching the option off.
                        override fun leftClick() {
                            cbSettingSpecial.isChecked = false
                        }

                        override fun rightClick() {
                            // The right button keeps the option on, matching the state set before
                            // the dialog opened.
                            cbSettingSpecial.isChecked = true
                        }
                    })
            ).show()
        }
    }

}
