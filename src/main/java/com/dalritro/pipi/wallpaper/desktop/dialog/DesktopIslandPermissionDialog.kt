/*
 * Shows a bottom popup that asks the user for the draw-over-apps and accessibility permissions,
 * and runs the supplied listener once both are held. onCreate reports the opening, registers a
 * lifecycle observer on the host activity and attaches the six click handlers. Each ON_START of
 * the activity restyles both permission buttons from the current grant state, so they update after
 * the user comes back from a settings screen. Clicks, the opening and the closing are sent to
 * EventTracker, and every event carries the title, subtitle and hint. onDestroy reports which
 * permissions ended up granted and detaches the observer before the base teardown runs.
 */
package com.dalritro.pipi.wallpaper.desktop.dialog

import android.graphics.Color
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView

import unnamed.ColorParser
import unnamed.AccessibilityChecker
import unnamed.ActivityLifecycleTracker
import unnamed.CourseVideoLauncher
import unnamed.EventTracker
import unnamed.StringDecoder

/**
 * title, subtitle and hint default to empty strings and are used here as event fields; listener is
 * invoked from Next only when both permissions are held.
 */
class DesktopIslandPermissionDialog(activity: AppCompatActivity, private val title: String = "", private val subtitle: String = "", private val hint: String = "", val listener: () -> Unit) : BaseBottomPopupView(activity) {
    override fun getImplLayoutId(): Int = R.layout.dialog_desktop_island_permission
    /**
     * Keeps the activity typed as AppCompatActivity so the lifecycle observer and the
     * accessibility checks can reach it.
     */
    var mContext = activity
    override fun onCreate() {
        // The opening is reported before any click handler is attached.
        reportEvent(eventId = "", eventType = StringDecoder.decode(""))
        (mContext as AppCompatActivity).lifecycle.addObserver(observer)
        setClickListeners()
    }

    override fun onDestroy() {
        // Final grants are reported while the dialog still exists; removing the observer
        // afterwards stops the activity from calling back into a dismissed dialog.
        reportPermissionState()
        (mContext as AppCompatActivity).lifecycle.removeObserver(observer)
        super.onDestroy()
    }

    // Refreshes both permission buttons whenever the host activity comes back to the foreground
    private val observer = object : LifecycleObserver {
        // Fires again when the activity returns from the overlay or accessibility settings that
        // the buttons open.
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        fun onStart() {
            updateAccessibleButton()
            updateFloatButton()
        }
    }

    private fun setClickListeners() {
        // The handlers live in the companion object and have no instance of their own, so each one
        // receives this dialog and the clicked view.
        val dialog = this
        findViewById<ImageView>(R.id.close).setOnClickListener { onCloseClicked(dialog, it) }
        findViewById<TextView>(R.id.tvFloat).setOnClickListener { onFloatClicked(dialog, it) }
        findViewById<TextView>(R.id.tvAccessible).setOnClickListener { onAccessibleClicked(dialog, it) }
        findViewById<TextView>(R.id.tvFloatGuide).setOnClickListener { onFloatGuideClicked(dialog, it) }
        findViewById<TextView>(R.id.tvAccessibleGuide).setOnClickListener { onAccessibleGuideClicked(dialog, it) }
        findViewById<TextView>(R.id.next).setOnClickListener { onNextClicked(dialog, it) }
    }

    private fun isOverlayPermissionGranted(): Boolean {
        // Before API 23 there is no runtime overlay grant, so the permission counts as held; from
        // API 23 on, PermissionUtils is asked.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || PermissionUtils.isGrantedDrawOverlays()
    }

    /**
     * Every event uses the same tracker name and the same two leading fields. Only eventId,
     * eventType and eventLabel change from call to call, while hint, title and subtitle come from
     * the constructor.
     */
    private fun reportEvent(
        eventId: String,
        eventType: String = StringDecoder.decode(""),
        eventLabel: String = ""
    ) {
        EventTracker.track(StringDecoder.decode(""), EventTracker.buildEventData(
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            eventId,eventType,eventLabel,hint,0,title,null,null,

            subtitle))
    }

    // Reports which of the two permissions are granted when the dialog goes away
    private fun reportPermissionState() {
        val isAccessible = AccessibilityChecker.isEnabled(mContext)
        val isFloatGiven = isOverlayPermissionGranted()

        // Branches are tried in order, so the first one takes both grants and the next two are
        // reached only with exactly one grant. Example: overlay on and accessibility off skips the
        // first branch and matches the second.
        when {
            isAccessible && isFloatGiven -> {
                reportEvent(eventId = StringDecoder.decode(""), eventLabel = StringDecoder.decode(""))
            }

            isFloatGiven -> {
                reportEvent(eventId = StringDecoder.decode(""), eventLabel = StringDecoder.decode(""))
            }

            isAccessible -> {
                reportEvent(eventId = StringDecoder.decode(""), eventLabel = StringDecoder.decode(""))
            }

            else -> {
                reportEvent(eventId = StringDecoder.decode(""), eventLabel = StringDecoder.decode(""))
            }
        }
    }

    /**
     * Returns whether accessibility is on and styles the button to match. When it is on, the
     * button gets the first background, colour and text and stops taking clicks, so settings can't
     * be reopened. When it is off, the other style is applied and clicks are accepted again.
     */
    private fun updateAccessibleButton(): Boolean {
        return if (AccessibilityChecker.isEnabled(context)) {
            findViewById<TextView>(R.id.tvAccessible).setBackgroundResource(R.drawable.bg_white_c21_s1_ffbbbbbb)
            findViewById<TextView>(R.id.tvAccessible).setTextColor(ColorParser.parseColorOrDefault(StringDecoder.decode("")))
            findViewById<TextView>(R.id.tvAccessible).text = StringDecoder.decode("")
            findViewById<TextView>(R.id.tvAccessible).isClickable = false
            true
        } else {
            findViewById<TextView>(R.id.tvAccessible).setBackgroundResource(R.drawable.bg_white_c21_s1_ff28d4cf)
            findViewById<TextView>(R.id.tvAccessible).setTextColor(ColorParser.parseColorOrDefault(StringDecoder.decode("")))
            findViewById<TextView>(R.id.tvAccessible).text = StringDecoder.decode("")
            findViewById<TextView>(R.id.tvAccessible).isClickable = true
            false
        }
    }

    /**
     * Same pattern as the accessibility button, driven by the overlay check.
     */
    private fun updateFloatButton(): Boolean {
        return if (isOverlayPermissionGranted()) {
            findViewById<TextView>(R.id.tvFloat).setBackgroundResource(R.drawable.bg_white_c21_s1_ffbbbbbb)
            findViewById<TextView>(R.id.tvFloat).setTextColor(ColorParser.parseColorOrDefault(StringDecoder.decode("")))
            findViewById<TextView>(R.id.tvFloat).text = StringDecoder.decode("")
            findViewById<TextView>(R.id.tvFloat).isClickable = false
            true
        } else {
            findViewById<TextView>(R.id.tvFloat).setBackgroundResource(R.drawable.bg_white_c21_s1_ff28d4cf)
            findViewById<TextView>(R.id.tvFloat).setTextColor(ColorParser.parseColorOrDefault(StringDecoder.decode("")))
            findViewById<TextView>(R.id.tvFloat).text = StringDecoder.decode("")
            findViewById<TextView>(R.id.tvFloat).isClickable = true

            false
        }
    }

    companion object {
        /**
         * Closing never invokes the listener.
         */
        private fun onCloseClicked(dialog: DesktopIslandPermissionDialog, view: View) {
            dialog.dismiss()
        }

        private fun onFloatClicked(dialog: DesktopIslandPermissionDialog, view: View) {
            // The click is reported before the grant check, so it is counted whether or not a
            // request follows.
            dialog.reportEvent(eventId = StringDecoder.decode(""))

            if (!dialog.isOverlayPermissionGranted()) {
                // Runs right before the app is left for a settings screen, in the same order as in
                // the accessibility handler.
                ActivityLifecycleTracker.markResetPending()
                // Only a denial is handled here, with a toast; a grant shows up through the
                // ON_START refresh when the activity comes back.
                PermissionUtils.requestDrawOverlays( object : PermissionUtils.SimpleCallback {
                    override fun onDenied() {
                        ToastUtils.showShort(StringDecoder.decode(""))
                    }
                    override fun onGranted() {

                    }

                })
            }
        }

        private fun onFloatGuideClicked(dialog: DesktopIslandPermissionDialog, view: View) {
            // The guide is opened from the dialog's own context.
            CourseVideoLauncher.showFloat(dialog.context)
        }

        private fun onAccessibleClicked(dialog: DesktopIslandPermissionDialog, view: View) {
            dialog.reportEvent(eventId = StringDecoder.decode(""))
            // Settings open only while accessibility is off; no callback is registered, so the
            // ON_START refresh picks up the outcome.
            if (!AccessibilityChecker.isEnabled(dialog.mContext)) {
                ActivityLifecycleTracker.markResetPending()
                AccessibilityChecker.openSettings(dialog.mContext)
            }
        }

        private fun onAccessibleGuideClicked(dialog: DesktopIslandPermissionDialog, view: View) {
           CourseVideoLauncher.showAccessible(dialog.context)
        }

        private fun onNextClicked(dialog: DesktopIslandPermissionDialog, view: View) {
            dialog.reportEvent(eventId= StringDecoder.decode(""))
            // Both grants are read again at click time instead of relying on the buttons' state.
            // The listener runs before dismiss; if only one permission is held, a toast is shown
            // and the dialog stays open.
            if (AccessibilityChecker.isEnabled(dialog.mContext) && dialog.isOverlayPermissionGranted()) {
                dialog.listener()
                dialog.dismiss()
            } else {
                ToastUtils.showShort(StringDecoder.decode(""))
            }
        }
    }
}
