/*
 * A bottom popup that helps the user grant two permissions, drawing over other apps and the
 * accessibility service, and logs each step through EventTracker. On create it reports which mix
 * of the two permissions holds, registers a lifecycle observer on the host activity, and wires the
 * two buttons. Each tap asks for its permission only while that permission is still missing. When
 * the activity starts again, the observer redraws both buttons from the current permission state.
 * The observer is removed in onDestroy so the activity stops calling into a closed popup.
 */
package com.dalritro.pipi.wallpaper.desktop.dialog

import android.graphics.Color
import android.os.Build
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
import unnamed.EventTracker
import unnamed.StringDecoder

/**
 * 桌面修复弹窗
 */
class DesktopIslandRepairDialog(
    var mContext: AppCompatActivity,
    private val activity_enter: String = "",
    private val order_id: String = "",
    private val object_state: String = "",
    ) : BaseBottomPopupView(mContext) {

    override fun onCreate() {
        //进入上报
        val accessibilityGranted = AccessibilityChecker.isEnabled(mContext)
        val overlayGranted = isOverlayPermission()
        // The four branches cannot overlap: both granted, only overlay, only accessibility, or
        // neither. Each branch sends its own pair of state values as popupState and extraState.
        if (accessibilityGranted && overlayGranted) {
            reportEvent("", StringDecoder.decode(""), StringDecoder.decode(""))
        } else if (overlayGranted) {
            reportEvent("", StringDecoder.decode(""), StringDecoder.decode(""))
        } else if (accessibilityGranted) {
            reportEvent("", StringDecoder.decode(""), StringDecoder.decode(""))
        } else {
            reportEvent("", StringDecoder.decode(""), StringDecoder.decode(""))
        }
        (mContext as AppCompatActivity).lifecycle.addObserver(observer)
        setClickListeners()
    }

    // 回到前台时刷新两个按钮的权限状态
    private val observer = object : LifecycleObserver {
        // ON_START fires again when the user comes back from a settings screen, and that is how a
        // grant made there shows up on the buttons.
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        fun onStart() {
            refreshAccessibleButton()
            refreshFloatButton()
        }
    }

    override fun onDestroy() {
        (mContext as AppCompatActivity).lifecycle.removeObserver(observer)
        super.onDestroy()
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_desktop_island_repair

    /**
     * 设置点击事件
     */
    private fun setClickListeners() {
        findViewById<TextView>(R.id.tvFloat).setOnClickListener {
            reportEvent(StringDecoder.decode(""))

            // A request is made only when the permission is missing; with it granted, the tap is
            // just reported.
            if (!isOverlayPermission()) {
                // Marked just before the request sends the user out to the system settings screen.
                ActivityLifecycleTracker.markResetPending()
                PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback{
                    override fun onGranted() {

                    }

                    // A denial shows a toast. onGranted does nothing, so the button waits for the
                    // next refresh.
                    override fun onDenied() {
                        ToastUtils.showShort(StringDecoder.decode(""))
                    }

                })
            }
        }
        // 无障碍权限修复点击事件
        findViewById<TextView>(R.id.tvAccessible).setOnClickListener {
            reportEvent(StringDecoder.decode(""))
            // Same guard as the overlay button: settings open only while the service is off.
            if (!AccessibilityChecker.isEnabled(mContext)){
                ActivityLifecycleTracker.markResetPending()
                AccessibilityChecker.openSettings(mContext)
            }
        }
    }

    /**
     * 埋点上报
     */
    private fun reportEvent(clickContent: String, popupState: String = StringDecoder.decode(""), extraState: String = "") {
        // popupState and extraState carry the permission states from onCreate. The constructor
        // values go with every event as objectState, activityEnter and callId.
        EventTracker.actEvent(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                clickContent,
                popupState,
                extraState,
                objectState = object_state,
                activityEnter = activity_enter,
                callId = order_id
            )
        )
    }

    /**
     * 浮窗权限是否已开启
     */
    private fun isOverlayPermission(): Boolean {
        // Before Android 6.0 (API 23), overlay permission is granted at install time, so it counts
        // as granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true
        } else {
            return PermissionUtils.isGrantedDrawOverlays()
        }
    }

    /**
     * 显示浮窗权限开启状态
     */
    private fun refreshFloatButton(): Boolean{
        // If granted, the button takes the done style and stops being clickable. If missing, it
        // takes the highlight style and stays clickable so the user can grant it.
        val overlayPermissionGranted = isOverlayPermission()
        if (overlayPermissionGranted) {
            findViewById<TextView>(R.id.tvFloat).setBackgroundResource(R.drawable.bg_white_c21_s1_ffbbbbbb)
            findViewById<TextView>(R.id.tvFloat).setTextColor(ColorParser.parseColorOrDefault(StringDecoder.decode("")))
            findViewById<TextView>(R.id.tvFloat).text = StringDecoder.decode("")
            findViewById<TextView>(R.id.tvFloat).isClickable = false
        }else{
            findViewById<TextView>(R.id.tvFloat).setBackgroundResource(R.drawable.bg_white_c21_s1_ff28d4cf)
            findViewById<TextView>(R.id.tvFloat).setTextColor(ColorParser.parseColorOrDefault(StringDecoder.decode("")))
            findViewById<TextView>(R.id.tvFloat).text = StringDecoder.decode("")
            findViewById<TextView>(R.id.tvFloat).isClickable = true
        }
        return overlayPermissionGranted
    }

    /**
     * 显示无障碍权限开启状态
     */
    private fun refreshAccessibleButton(): Boolean{
        // Same styling rules as refreshFloatButton, applied to the accessibility button.
        val isAccessibility = AccessibilityChecker.isEnabled(context)
        if (isAccessibility) {
            findViewById<TextView>(R.id.tvAccessible).setBackgroundResource(R.drawable.bg_white_c21_s1_ffbbbbbb)
            findViewById<TextView>(R.id.tvAccessible).setTextColor(ColorParser.parseColorOrDefault(StringDecoder.decode("")))
            findViewById<TextView>(R.id.tvAccessible).text = StringDecoder.decode("")
            findViewById<TextView>(R.id.tvAccessible).isClickable = false
        }else{
            findViewById<TextView>(R.id.tvAccessible).setBackgroundResource(R.drawable.bg_white_c21_s1_ff28d4cf)
            findViewById<TextView>(R.id.tvAccessible).setTextColor(ColorParser.parseColorOrDefault(StringDecoder.decode("")))
            findViewById<TextView>(R.id.tvAccessible).text = StringDecoder.decode("")
            findViewById<TextView>(R.id.tvAccessible).isClickable = true
        }
        return isAccessibility
    }
}
