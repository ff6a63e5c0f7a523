/*
 * Bottom popup that guides the user through granting overlay and accessibility permission for the
 * text lock. On create it adds a resume observer to the host activity and styles both permission
 * buttons. Tapping a button whose permission is missing logs an event, marks a pending reset,
 * plays a voice hint and opens the matching system screen. When the activity resumes, both states
 * are read again; if both are granted, callBack gets 200 and the popup dismisses. On destroy it
 * logs which permissions were granted and removes the observer.
 */
package com.dalritro.pipi.wallpaper.lock.dialog

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.VoiceHintHelper
import unnamed.ColorParser
import unnamed.AccessibilityChecker
import unnamed.ActivityLifecycleTracker
import unnamed.EventTracker
import unnamed.StringDecoder

/**
 * 文本锁权限引导弹窗（悬浮窗权限、辅助功能权限）
 */
class Permission4TextLockDialog(var mContext: Activity, var callBack: (Int) -> Unit) :
    BaseBottomPopupView(mContext) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_permission_for_text_lock
    }

    /**
     * Created lazily so that onCreate and onDestroy use the same instance, since removeObserver
     * only takes effect for the object that was added.
     */
    val observer: LifecycleObserver by lazy {
        object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) {
                super.onResume(owner)
                // 从其他页面返回时刷新权限状态
                refreshAndDismissIfGranted()
            }
        }
    }

    private fun hasOverlayPermission(): Boolean {
        // Below Android M drawing overlays needs no runtime grant, so the permission counts as
        // held.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || PermissionUtils.isGrantedDrawOverlays()
    }

    /**
     * Gives tvFloatPermission its granted or pending style and returns the state it found, so
     * callers can refresh the view and test the result in one call.
     */
    private fun updateOverlayStatus(): Boolean {
        val isEnabled = hasOverlayPermission()
        if (isEnabled) {
            findViewById<TextView>(R.id.tvFloatPermission).apply {
                setBackgroundResource(R.drawable.bg_transparent_c21_s1_bbbbbb)
                text = StringDecoder.decode("")
                setTextColor(ColorParser.parseColorOrDefault(StringDecoder.decode("")))

            }
        } else {
            findViewById<TextView>(R.id.tvFloatPermission).apply {
                setBackgroundResource(R.drawable.bg_transparent_c21_s1_theme)
                text = StringDecoder.decode("")
                setTextColor(ContextCompat.getColor(mContext, R.color.bg_common_button))
            }
        }
        return isEnabled
    }

    /**
     * Works like updateOverlayStatus, but for tvAdPermission and the accessibility state.
     */
    private fun updateAccessibilityStatus(): Boolean {
        val isEnabled = AccessibilityChecker.isEnabled(mContext)
        if (isEnabled) {
            findViewById<TextView>(R.id.tvAdPermission).apply {
                setBackgroundResource(R.drawable.bg_transparent_c21_s1_bbbbbb)
                text = StringDecoder.decode("")
                setTextColor(ColorParser.parseColorOrDefault(StringDecoder.decode("")))
            }
        } else {
            findViewById<TextView>(R.id.tvAdPermission).apply {
                setBackgroundResource(R.drawable.bg_transparent_c21_s1_theme)
                text = StringDecoder.decode("")
                setTextColor(ContextCompat.getColor(mContext, R.color.bg_common_button))
            }
        }
        return isEnabled
    }

    /**
     * Checks both permissions without touching any view.
     */
    fun isAllPermissionGranted(): Boolean {
        return hasOverlayPermission() && AccessibilityChecker.isEnabled(mContext)
    }

    private fun refreshAndDismissIfGranted() {
        // Both updates run before the test, so the buttons show the current state even when only
        // one permission is granted.
        val accessibilityEnabled = updateAccessibilityStatus()
        val overlayEnabled = updateOverlayStatus()
        if (accessibilityEnabled && overlayEnabled) {
            // 200 is the only code this dialog passes to callBack.
            callBack(200) // 权限已获取
            dismiss()
        }
    }

    override fun onShow() {
        super.onShow()
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.copy(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                ext1 = StringDecoder.decode("")
            )
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Reads both states again so the event records the final result; the four branches cover
        // both granted, only accessibility, only overlay and neither.
        val accessibilityEnabled = updateAccessibilityStatus()
        val overlayEnabled = updateOverlayStatus()
        val message = if (accessibilityEnabled&&overlayEnabled){
            StringDecoder.decode("")
        }else if (accessibilityEnabled){
            StringDecoder.decode("")
        }else if (overlayEnabled){
            StringDecoder.decode("")
        }else{
            StringDecoder.decode("")
        }
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.copy(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                message
            )
        )
        // 移除观察者，避免内存泄漏
        (mContext as? AppCompatActivity)?.lifecycle?.removeObserver(observer)
    }

    override fun onCreate() {
        super.onCreate()
        // 注册 Activity 生命周期观察者
        val lifecycleOwner = mContext
        // Only an AppCompatActivity gets the observer; with any other Activity, returning from
        // settings neither refreshes the buttons nor dismisses the popup.
        if (lifecycleOwner is AppCompatActivity) {
            val owner: AppCompatActivity = lifecycleOwner
            owner.lifecycle.addObserver(observer)
        }
        //加载时检查权限状态
        updateAccessibilityStatus()
        // Sets the initial button styles before any resume event arrives.
        updateOverlayStatus()
        //监听点击
        findViewById<TextView>(R.id.tvFloatPermission).setOnClickListener {
            // Once overlay permission is granted, taps on this button do nothing.
            if (!hasOverlayPermission()) {
                EventTracker.track(
                    StringDecoder.decode(""),
                    EventTracker.copy(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                    )
                )
                ActivityLifecycleTracker.markResetPending()
                VoiceHintHelper.playHint(mContext, VoiceHintHelper.SceneType.FLOAT)
                // onGranted is empty, so a grant is picked up only when the resume observer calls
                // refreshAndDismissIfGranted; a denial shows a toast.
                PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                    override fun onGranted() {
                    }

                    override fun onDenied() {
                        ToastUtils.showShort(StringDecoder.decode(""))
                    }
                })
            }
        }
        findViewById<TextView>(R.id.tvAdPermission).setOnClickListener {
            // Opening settings returns no result, so a change is seen only when onResume triggers
            // refreshAndDismissIfGranted.
            if (!AccessibilityChecker.isEnabled(mContext)) {
                EventTracker.track(
                    StringDecoder.decode(""),
                    EventTracker.copy(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                    )
                )
                ActivityLifecycleTracker.markResetPending()
                VoiceHintHelper.playHint(mContext, VoiceHintHelper.SceneType.ACCESSIBILITY)
                AccessibilityChecker.openSettings(mContext)

            }
        }
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            // Closing here skips callBack, so the caller gets no result code when the user backs
            // out.
            dismiss()
        }
    }

}
