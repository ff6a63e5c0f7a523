/*
 * Bottom popup that walks the user through granting the overlay and accessibility permissions,
 * then hands control back through listener. Each row's button requests its own permission, marking
 * ActivityLifecycleTracker before leaving for settings. If the permission is already granted, the
 * button instead dismisses the popup, but only once both permissions hold. onDismiss fires
 * listener only when canDecorate is true, whichever path closed the popup. The ON_START handler
 * re-reads both permissions and restyles each row, which is how a grant made in system settings
 * shows up here.
 */
package com.dalritro.pipi.wallpaper.assorted.decorate

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.text.SpannableStringBuilder
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.decorate.Course4DecorateAct
import unnamed.ColorParser
import unnamed.AccessibilityChecker
import unnamed.ActivityLifecycleTracker
import unnamed.StringDecoder

/**
 * listener is the continuation run from onDismiss. It is skipped entirely when permissions are
 * still missing, so callers must not rely on it always firing.
 */
class PermissionForDecorateViewDialog(activity: Activity, val listener: () -> Unit) :
    BaseBottomPopupView(activity) {

    /**
     * Activity reference used to start the tutorial, open accessibility settings and check both
     * permissions.
     */
    var mContext: Activity = activity

    /**
     * Only click handlers are wired here; styling each row is left to the ON_START handler.
     */
    override fun onCreate() {
        bindClickListeners()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_permission_for_decorate_view
    }

    private fun bindClickListeners() {
        findViewById<TextView>(R.id.tvFloat).setOnClickListener { onFloatClick() }
        findViewById<TextView>(R.id.tvAccessible).setOnClickListener { onAccessibleClick() }
        findViewById<TextView>(R.id.tvCourse).setOnClickListener { openCourse() }
        findViewById<ImageView>(R.id.close).setOnClickListener { onCloseClick() }
    }

    //开通教程
    private fun openCourse() {
        // Opens the tutorial without dismissing, so the popup is still there when the user comes
        // back.
        mContext.startActivity(Intent(mContext, Course4DecorateAct::class.java))
    }

    private fun onFloatClick() {
        // Overlay already granted: a tap closes the popup only if accessibility is also on;
        // otherwise it does nothing.
        if (canDrawOverlays()) {
            if (AssortedDecorate.canDecorate(mContext)) {
                this.dismiss()
            }
        } else {
            // Marked before the system overlay screen opens; the accessibility branch does the
            // same before opening settings.
            ActivityLifecycleTracker.markResetPending()
            PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                // 授予或应允悬浮框权限
                override fun onGranted() {}

                // A refusal only shows a toast, and the row keeps its request styling.
                override fun onDenied() {
                    ToastUtils.showShort(StringDecoder.decode(""))
                }
            })
        }
    }

    private fun onAccessibleClick() {
        val checker = AccessibilityChecker
        // Mirrors onFloatClick for accessibility. If it is granted, the popup is dismissed only
        // when both permissions hold; otherwise settings are opened.
        if (checker.isEnabled(mContext)) {
            if (AssortedDecorate.canDecorate(mContext)) {
                this.dismiss()
            }
        } else {
            ActivityLifecycleTracker.markResetPending()
            checker.openSettings(mContext)
        }
    }

    private fun onCloseClick() {
        this.dismiss()
    }

    /**
     * The close icon and both permission buttons all end here, so the permission check decides
     * whether the flow continues.
     */
    override fun onDismiss() {
        super.onDismiss()
        val decorate = AssortedDecorate.canDecorate(mContext)
        if (decorate){
            listener()
        }
    }

    /**
     * Accessibility is refreshed before overlay; both boolean results are discarded.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart(owner: LifecycleOwner) {
        updateAccessibleState()
        updateFloatState()
    }

    /**
     * Returns true and applies the granted look (white block, dark icon, blank non-clickable
     * button) when overlays are allowed. Otherwise it applies the blue request look with a
     * clickable button and returns false.
     */
    private fun updateFloatState(): Boolean {
        if (canDrawOverlays()) { //有权限
            //block 背景
            findViewById<ConstraintLayout>(R.id.clFloat).setBackgroundResource(R.drawable.bg_white_c16)
            //悬浮窗 图标
            findViewById<ImageView>(R.id.img31).setImageResource(R.mipmap.ic_permission_decorate_float_black)
            //悬浮窗 标题
            findViewById<TextView>(R.id.tv31).setTextColor(ColorParser.parseColorOrDefault(StringDecoder.decode("")))
            //悬浮窗 描述
            findViewById<TextView>(R.id.tv32).setTextColor(ColorParser.parseColorOrDefault(StringDecoder.decode("")))
            findViewById<TextView>(R.id.tv32).text = StringDecoder.decode("")
            //悬浮窗 button
            findViewById<TextView>(R.id.tvFloat).setBackgroundResource(R.mipmap.ic_permission_decorate_grant)
            findViewById<TextView>(R.id.tvFloat).text = ""
            findViewById<TextView>(R.id.tvFloat).isClickable = false
        } else {
            //block 背景
            findViewById<ConstraintLayout>(R.id.clFloat).setBackgroundResource(R.drawable.bg_5687ff_c16)
            //悬浮窗 图标
            findViewById<ImageView>(R.id.img31).setImageResource(R.mipmap.ic_permission_decorate_float)
            //悬浮窗 标题
            findViewById<TextView>(R.id.tv31).setTextColor(ColorParser.parseColorOrDefault(StringDecoder.decode("")))
            //悬浮窗 描述
            findViewById<TextView>(R.id.tv32).setTextColor(ColorParser.parseColorOrDefault(StringDecoder.decode("")))
            // Built from three appended pieces; setForegroundColor applies to the piece appended
            // just before it, so only the app name is recoloured.
            val allowFloat: SpannableStringBuilder =
                SpanUtils.with(findViewById<TextView>(R.id.tv32))
                    .append(StringDecoder.decode("")).append(resources.getString(R.string.app_name))
                    .setForegroundColor(ColorParser.parseColorOrDefault(StringDecoder.decode("")))
                    .append(StringDecoder.decode("")).create()
            findViewById<TextView>(R.id.tv32).text = allowFloat
            //悬浮窗 button
            findViewById<TextView>(R.id.tvFloat).setBackgroundResource(R.drawable.bg_white_c16)
            // The button text is set on every refresh, so it is restored after the granted branch
            // blanked it.
            findViewById<TextView>(R.id.tvFloat).text = StringDecoder.decode("")
            findViewById<TextView>(R.id.tvFloat).isClickable = true
            return false
        }
        return true
    }

    /**
     * Same structure as updateFloatState, applied to the accessibility row; the check uses the
     * inherited context rather than mContext.
     */
    private fun updateAccessibleState(): Boolean {
        if (AccessibilityChecker.isEnabled(context)) { //有权限
            //block 背景
            findViewById<ConstraintLayout>(R.id.clAccessible).setBackgroundResource(R.drawable.bg_white_c16)
            //无障碍 图标
            findViewById<ImageView>(R.id.img21).setImageResource(R.mipmap.ic_permission_decorate_accessible_black)
            //无障碍 标题
            findViewById<TextView>(R.id.tv21).setTextColor(ColorParser.parseColorOrDefault(StringDecoder.decode("")))
            //无障碍 描述
            findViewById<TextView>(R.id.tv22).setTextColor(ColorParser.parseColorOrDefault(StringDecoder.decode("")))
            findViewById<TextView>(R.id.tv22).text = StringDecoder.decode("")
            //无障碍 button
            findViewById<TextView>(R.id.tvAccessible).setBackgroundResource(R.mipmap.ic_permission_decorate_grant)
            findViewById<TextView>(R.id.tvAccessible).text = ""
            findViewById<TextView>(R.id.tvAccessible).isClickable = false
        } else {
            //block 背景
            findViewById<ConstraintLayout>(R.id.clAccessible).setBackgroundResource(R.drawable.bg_5687ff_c16)
            //无障碍 图标
            findViewById<ImageView>(R.id.img21).setImageResource(R.mipmap.ic_permission_decorate_accessible)
            //无障碍 标题
            findViewById<TextView>(R.id.tv21).setTextColor(ColorParser.parseColorOrDefault(StringDecoder.decode("")))
            //无障碍 描述
            findViewById<TextView>(R.id.tv22).setTextColor(ColorParser.parseColorOrDefault(StringDecoder.decode("")))
            // As in the overlay row, only the middle piece carrying the app name gets the
            // highlight colour.
            val allowAccessible: SpannableStringBuilder =
                SpanUtils.with(findViewById<TextView>(R.id.tv22)).append(StringDecoder.decode(""))
                    .append("" + resources.getString(R.string.app_name) + "")
                    .setForegroundColor(ColorParser.parseColorOrDefault(StringDecoder.decode("")))
                    .append(StringDecoder.decode("")).create()
            findViewById<TextView>(R.id.tv22).text = allowAccessible
            //无障碍 button
            findViewById<TextView>(R.id.tvAccessible).setBackgroundResource(R.drawable.bg_white_c16)
            findViewById<TextView>(R.id.tvAccessible).text = StringDecoder.decode("")
            // Clickability is restored here because the granted branch turns it off.
            findViewById<TextView>(R.id.tvAccessible).isClickable = true
            return false
        }
        return true
    }

    /**
     * Same rule as AssortedDecorate's private overlay check, which cannot be called from here;
     * below M it always reports true.
     */
    private fun canDrawOverlays(): Boolean {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || PermissionUtils.isGrantedDrawOverlays()
    }
}
