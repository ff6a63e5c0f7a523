/*
 * Walks the user through three settings the charge feature depends on: drawing over other apps
 * (0), lock-screen display (1) and pop-up (2), with each row switching its text to a check image
 * once done. initData marks rows already satisfied, while clicks either request the overlay
 * permission through PermissionUtils or open the app details page after recording the pending
 * index in requestedPermission. When the user comes back, onStart shows a CheckPermissionDialog
 * for that index, and a result of 1 records an event and calls refreshPermissionState, which
 * updates the row and saves the flag through ChargeManager. On destroy the ChargeManager callback
 * may get one onTick and is then cleared.
 */
package com.dalritro.pipi.wallpaper.charge

import android.os.Build
import android.view.View
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.detail.elment.CheckPermissionDialog
import kotlinx.android.synthetic.main.activity_permission_for_charge.*
import unnamed.ActivityLifecycleTracker
import unnamed.DialogBuilder
import unnamed.EventTracker
import unnamed.StringDecoder

class PermissionForChargeActivity : BaseActivity() {

    // 0 overlay, 1 lock-screen display, 2 pop-up; -1 when no settings page is pending
    var requestedPermission = -1

    /**
     * The tick check only runs from Android M on, and fires only when overlay drawing is granted
     * and both saved flags are on; the callback is cleared on every exit whether or not it was
     * ticked.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val settings = ChargeManager.loadSettings()
            val canShowCharge = PermissionUtils.isGrantedDrawOverlays() && settings.isPopOpen() && settings.isLockShowOpen()
            if (canShowCharge) {
                ChargeManager.getCallback()?.onTick()
            }
        }
        ChargeManager.setCallback(null)
    }

    override fun onStart() {
        super.onStart()
        // onStart also runs on first launch and after any return from background, so the -1 guard
        // limits the dialog to returns from a settings page opened by the lock-screen or pop-up
        // row.
        if (requestedPermission == -1) {
            return
        }
        DialogBuilder.Builder(this).asCustom(
            CheckPermissionDialog(
                this,
                requestedPermission
            ).withCallBack(object : CheckPermissionDialog.CallBack {
                override fun onResult(permission: Int, result: Int) {
                    // Any result other than 1 leaves the row unchanged and the flag unsaved, so
                    // the user can tap the row again.
                    if (result == 1) {
                        when (permission) {
                            1 -> {
                                val params = EventTracker.buildParams(
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    StringDecoder.decode("")
                                )
                                EventTracker.track(StringDecoder.decode(""), params)
                            }
                            2 -> {
                                val params = EventTracker.buildParams(
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    StringDecoder.decode("")
                                )
                                EventTracker.track(StringDecoder.decode(""), params)
                            }
                        }
                        refreshPermissionState(permission)
                    }
                }
            })
        ).show()
        // Reset right after showing so a later onStart without a new click does not reopen the
        // dialog.
        requestedPermission = -1
    }

    override fun initViews() {
        super.initViews()
        val params = EventTracker.buildParams(
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            action = StringDecoder.decode("")
        )
        EventTracker.track(StringDecoder.decode(""), params)
    }

    /**
     * Loads the settings, hides the row's text and shows its check image, then saves. Only indexes
     * 1 and 2 set a flag, since overlay state comes from the system; index 0 or an unknown index
     * saves the settings unchanged. Example: 2 hides tvOpenPop, shows imgOpenPopOk, sets popOpen
     * to true and saves.
     */
    fun refreshPermissionState(permission: Int) {
        val settings = ChargeManager.loadSettings()
        when (permission) {
            0 -> {
                tvOpenFloatPermission.visibility = View.GONE
                imgOpenFloatOk.visibility = View.VISIBLE
            }
            1 -> {
                tvOpenLockShow.visibility = View.GONE
                imgOpenLockOk.visibility = View.VISIBLE
                settings.setLockShowOpen(true)
            }
            2 -> {
                tvOpenPop.visibility = View.GONE
                imgOpenPopOk.visibility = View.VISIBLE
                settings.setPopOpen(true)
            }
        }
        ChargeManager.saveSettings(settings)
    }

    override fun initData() {
        super.initData()
        val settings = ChargeManager.loadSettings()
        // Before Android M overlay drawing needs no runtime grant, so that row is shown as done.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || PermissionUtils.isGrantedDrawOverlays()) {
            refreshPermissionState(0)
        }
        // Flags already true are set and saved again by refreshPermissionState, which has no
        // effect beyond the extra write.
        if (settings.isLockShowOpen()) {
            refreshPermissionState(1)
        }
        if (settings.isPopOpen()) {
            refreshPermissionState(2)
        }
    }

    override fun initBackListener() {
        super.initBackListener()
        imgBack.setOnClickListener {
            finish()
        }
        tvOpenFloatPermission.setOnClickListener {
            // The overlay result comes back through the PermissionUtils callback, not through the
            // onStart dialog, so no index is left pending.
            requestedPermission = -1
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return@setOnClickListener
            }
            ActivityLifecycleTracker.markResetPending()
            PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback{
                override fun onGranted() {
                    val params = EventTracker.buildParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                    )
                    EventTracker.track(StringDecoder.decode(""), params)
                    refreshPermissionState(0)
                }

                // On denial only a toast is shown; the row stays open for another try.
                override fun onDenied() {
                    ToastUtils.showShort(StringDecoder.decode(""))
                }
            })
        }
        tvOpenLockShow.setOnClickListener {
            // Both rows open the same app details page; the stored index is what tells onStart
            // which row to confirm.
            requestedPermission = 1
            ActivityLifecycleTracker.markResetPending()
            PermissionUtils.launchAppDetailsSettings()
        }
        tvOpenPop.setOnClickListener {
            requestedPermission = 2
            ActivityLifecycleTracker.markResetPending()
            PermissionUtils.launchAppDetailsSettings()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_permission_for_charge
    }
}
