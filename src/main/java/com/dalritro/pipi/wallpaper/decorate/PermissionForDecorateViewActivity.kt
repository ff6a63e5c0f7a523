/*
 * Drives a permission page for two grants: the accessibility service and drawing over other apps.
 * On every onStart, each grant's row is restyled to match its current state, and the page finishes
 * itself once both are granted. Tapping a row's button while that grant is missing does three
 * things in order: it marks a reset via ActivityLifecycleTracker, plays a voice hint, and sends
 * the user to the system screen; the next onStart then shows the result. Both back paths go
 * through handleBack, which may show a retain dialog instead of leaving. All view lookups go
 * through findViewCached, which memoizes views in viewCache.
 */
package com.dalritro.pipi.wallpaper.decorate

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.RomUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.LinkType
import com.dalritro.pipi.wallpaper.base.VoiceHintHelper
import com.dalritro.pipi.wallpaper.base.constants.Tag

import unnamed.ColorParser
import unnamed.ActivityLifecycleTracker
import unnamed.AccessibilityChecker
import unnamed.ValueListener
import unnamed.CourseVideoLauncher
import unnamed.DialogBuilder
import unnamed.EventTracker
import unnamed.LinkOpener
import unnamed.StringDecoder

class PermissionForDecorateViewActivity : BaseActivity() {

    /**
     * 打开课程
     */
    private fun showCourseDialog() {
        // Reached only from the retain dialog's COURSE event and hands this activity to
        // CourseVideoLauncher.
        CourseVideoLauncher.showRomCourse(this)
    }

    override fun onBackPressed() {
        // Sends system back through handleBack so it follows the same retain-dialog rule as the
        // title bar button.
        handleBack()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Grant state is read fresh at destroy time: stopCheck runs when both grants are present,
        // startCheck otherwise.
        if (isAllGranted()) {
            AccessibilityChecker.stopCheck()
        } else {
            AccessibilityChecker.startCheck()
        }
    }

    override fun onStart() {
        super.onStart()
        // Reported on every start, including each return from a system settings screen.
        EventTracker.reportEvent(
            StringDecoder.decode(""), EventTracker.buildEvent(
                StringDecoder.decode(""), StringDecoder.decode(""), null, StringDecoder.decode("")
            )
        )
        // Both refreshes are stored before the test so both rows are always restyled; writing them
        // directly inside && would skip the float row whenever accessibility is off.
        val isAccessibilityRefresh = refreshAccessibilityItem()
        val isFloatRefresh = refreshFloatItem()
        if (isAccessibilityRefresh && isFloatRefresh) {
            // The page closes on any start where nothing is left to grant, including right after
            // opening when both were already granted.
            finish()
        }
    }

    /**
     * 刷新辅助功能授权状态
     * @return 是否已完成授权，true已授权，false未授权
     */
    private fun refreshAccessibilityItem(): Boolean {
        // Starts true and only the not-enabled branch clears it, so the result equals
        // AccessibilityChecker.isEnabled at this moment.
        var isAllSuccess = true
        // 辅助功能已开启
        if (AccessibilityChecker.isEnabled(this)) {
            (findViewCached(R.id.clAccessible) as ConstraintLayout).setBackgroundResource(R.drawable.bg_white_c16)
            (findViewCached(R.id.img21) as ImageView).setImageResource(R.mipmap.ic_permission_decorate_accessible_black)
            (findViewCached(R.id.tv21) as TextView).setTextColor(ColorParser.parseColorOrDefault(StringDecoder.decode("")))
            (findViewCached(R.id.tv22) as TextView).setTextColor(ColorParser.parseColorOrDefault(StringDecoder.decode("")))
            (findViewCached(R.id.tv22) as TextView).text = StringDecoder.decode("")
            (findViewCached(R.id.tvAccessible) as TextView).setBackgroundResource(R.mipmap.ic_permission_decorate_grant)
            (findViewCached(R.id.tvAccessible) as TextView).text = ""
            (findViewCached(R.id.tvAccessible) as TextView).isClickable = false
            // Sent on every start while the service is enabled, not only when it first becomes
            // enabled.
            EventTracker.reportEvent(
                StringDecoder.decode(""), EventTracker.buildEvent(
                    StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode(""), StringDecoder.decode("")
                )
            )
        } else {
            (findViewCached(R.id.clAccessible) as ConstraintLayout).setBackgroundResource(R.drawable.bg_5687ff_c16)
            (findViewCached(R.id.img21) as ImageView).setImageResource(R.mipmap.ic_permission_decorate_accessible)
            (findViewCached(R.id.tv21) as TextView).setTextColor(ColorParser.parseColorOrDefault(StringDecoder.decode("")))
            (findViewCached(R.id.tv22) as TextView).setTextColor(ColorParser.parseColorOrDefault(StringDecoder.decode("")))
            // The app name is appended as its own segment, and setForegroundColor colours the most
            // recently appended segment, so only the name gets the highlight colour.
            val builder: SpannableStringBuilder = SpanUtils.with(findViewCached(R.id.tv2) as TextView)
                .append(StringDecoder.decode(""))
                .append("" + resources.getString(R.string.app_name) + "")
                .setForegroundColor(ColorParser.parseColorOrDefault(StringDecoder.decode("")))
                .append(StringDecoder.decode("")).create()
            (findViewCached(R.id.tv22) as TextView).text = builder
            (findViewCached(R.id.tvAccessible) as TextView).setBackgroundResource(R.drawable.bg_white_c16)
            (findViewCached(R.id.tvAccessible) as TextView).text = StringDecoder.decode("")
            (findViewCached(R.id.tvAccessible) as TextView).isClickable = true
            // A false result here keeps onStart from finishing the page.
            isAllSuccess = false
        }
        return isAllSuccess
    }

    /**
     * 刷新悬浮窗授权状态
     * @return 是否已完成授权，true已授权，false未授权
     */
    private fun refreshFloatItem(): Boolean {
        // Same pattern as the accessibility row: true unless the overlay check fails.
        var isAllSuccess = true
        // 是否开启悬浮窗
        if (isOverlayGranted()) {
            (findViewCached(R.id.clFloat) as ConstraintLayout).setBackgroundResource(R.drawable.bg_white_c16)
            (findViewCached(R.id.img31) as ImageView).setImageResource(R.mipmap.ic_permission_decorate_float_black)
            (findViewCached(R.id.tv31) as TextView).setTextColor(ColorParser.parseColorOrDefault(StringDecoder.decode("")))
            (findViewCached(R.id.tv32) as TextView).setTextColor(ColorParser.parseColorOrDefault(StringDecoder.decode("")))
            (findViewCached(R.id.tv32) as TextView).text = StringDecoder.decode("")
            (findViewCached(R.id.tvFloat) as TextView).setBackgroundResource(R.mipmap.ic_permission_decorate_grant)
            (findViewCached(R.id.tvFloat) as TextView).text = ""
            (findViewCached(R.id.tvFloat) as TextView).isClickable = false
            // Like the accessibility event, this repeats on each start while the overlay is
            // allowed.
            EventTracker.reportEvent(
                StringDecoder.decode(""), EventTracker.buildEvent(
                    StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode(""), StringDecoder.decode("")
                )
            )
        } else {
            (findViewCached(R.id.clFloat) as ConstraintLayout).setBackgroundResource(R.drawable.bg_5687ff_c16)
            (findViewCached(R.id.img31) as ImageView).setImageResource(R.mipmap.ic_permission_decorate_float)
            (findViewCached(R.id.tv31) as TextView).setTextColor(ColorParser.parseColorOrDefault(StringDecoder.decode("")))
            (findViewCached(R.id.tv32) as TextView).setTextColor(ColorParser.parseColorOrDefault(StringDecoder.decode("")))
            // Builds the highlighted-app-name text the same way as the accessibility row, then
            // places it in tv32.
            val builder: SpannableStringBuilder = SpanUtils.with(findViewCached(R.id.tv2) as TextView)
                .append(StringDecoder.decode(""))
                .append(resources.getString(R.string.app_name))
                .setForegroundColor(ColorParser.parseColorOrDefault(StringDecoder.decode("")))
                .append(StringDecoder.decode("")).create()
            (findViewCached(R.id.tv32) as TextView).text = builder
            (findViewCached(R.id.tvFloat) as TextView).setBackgroundResource(R.drawable.bg_white_c16)
            (findViewCached(R.id.tvFloat) as TextView).text = StringDecoder.decode("")
            (findViewCached(R.id.tvFloat) as TextView).isClickable = true
            // Marks the overlay as missing so the page stays open.
            isAllSuccess = false
        }
        return isAllSuccess
    }

    /**
     * 当前是否已开启悬浮窗权限
     */
    private fun isOverlayGranted(): Boolean {
        // Below API 23 (M) there is no runtime overlay permission, so it counts as granted; from
        // API 23 on, PermissionUtils decides.
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            true
        } else {
            PermissionUtils.isGrantedDrawOverlays()
        }
    }

    /**
     * True only when both grants are present; the overlay check runs first, and && skips the
     * accessibility check if it fails.
     */
    fun isAllGranted(): Boolean {
        return (isOverlayGranted()) && AccessibilityChecker.isEnabled(this)
    }

    /**
     * 是否是适配的手机厂商
     */
    fun isSupportedRom(): Boolean {
        // Logs the ROM name before matching so the decision can be traced.
        Tag.infoTag(StringDecoder.decode("") + RomUtils.getRomInfo().name)
        // Any single match makes the ROM supported: one of four RomUtils vendor checks, or an
        // exact name comparison against a decoded constant.
        return RomUtils.isHuawei() ||
                StringDecoder.decode("") == RomUtils.getRomInfo().name ||
                RomUtils.isOppo() ||
                RomUtils.isVivo() ||
                RomUtils.isXiaomi()
    }

    /**
     * The tap is reported even when the overlay is already allowed; in that case nothing else
     * happens.
     */
    private fun handleFloatClick(view: View) {
        EventTracker.reportEvent(
            StringDecoder.decode(""), EventTracker.buildEvent(
                StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode("")
            )
        )
        // 不允许悬浮窗才开启悬浮窗
        if (!isOverlayGranted()) {
            // Same order as the accessibility button: mark, voice hint, then leave for the system
            // screen.
            ActivityLifecycleTracker.markResetPending()
            // 播放语音
            VoiceHintHelper.playHint(this, VoiceHintHelper.SceneType.FLOAT)
            // 请求悬浮窗
            PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                // Left empty because the row is restyled by onStart when this activity becomes
                // visible again.
                override fun onGranted() {
                }

                // On denial, a short toast is shown and the row stays in its not-granted style.
                override fun onDenied() {
                    ToastUtils.showShort(StringDecoder.decode(""))
                }
            })
        }
    }

    /**
     * 处理返回
     */
    fun handleBack() {
        // 是适配的ROM，且未全部授权
        if (isSupportedRom() && !isAllGranted()) {
            // The dialog appears only when both conditions hold, so on unmatched ROMs back always
            // leaves, even with grants missing.
            showRetainDialog()
        } else {
            // Calls BaseActivity's onBackPressed, not this class's override, which avoids looping
            // back into handleBack.
            super.onBackPressed()
        }
    }

    /**
     * 显示挽留弹窗
     */
    private fun showRetainDialog() {
        // The listener maps dialog events to actions: BACK finishes the page, COURSE opens the
        // course video, and any other event type is ignored here.
        DialogBuilder.Builder(this)
            .setDialog(RetainUser4DecoratePermissionDialog(
                this, object : ValueListener<RetainUser4DecoratePermissionDialog.EventType> {
                    override fun call(obj: RetainUser4DecoratePermissionDialog.EventType) {
                        when (obj) {
                            RetainUser4DecoratePermissionDialog.EventType.BACK -> finish()

                            RetainUser4DecoratePermissionDialog.EventType.COURSE -> showCourseDialog()
                            else -> {}
                        }
                    }
                }))
            .show()
    }

    override fun initOnCreate() {
        // Sets placeholder texts before the first onStart; the refresh methods then overwrite tv22
        // and tv32 according to the current state.
        super.initOnCreate()
        // 初始化默认值
        (findViewCached(R.id.tv22) as TextView).text = StringDecoder.decode("") + StringUtils.getString(R.string.app_name) + StringDecoder.decode("")
        (findViewCached(R.id.tv32) as TextView).text = StringDecoder.decode("") + StringUtils.getString(R.string.app_name) + StringDecoder.decode("")
        (findViewCached(R.id.tvTitle) as TextView).text = StringDecoder.decode("")
    }

    /**
     * 初始化单击事件
     */
    override fun initBackListener() {
        // 标题栏返回按钮
        (findViewCached(R.id.llBackTitle) as LinearLayout?)?.setOnClickListener {
            // The title bar path reports its own event first, then joins the shared back logic.
            // Its view is cast as nullable with a safe call, so a layout without llBackTitle just
            // skips this listener.
            EventTracker.reportEvent(
                StringDecoder.decode(""), EventTracker.buildEvent(
                    StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode(""), StringDecoder.decode("")
                )
            )
            handleBack()
        }
        // 悬浮窗权限
        (findViewCached(R.id.tvFloat) as TextView).setOnClickListener { handleFloatClick(it) }
        // 辅助功能权限
        (findViewCached(R.id.tvAccessible) as TextView).setOnClickListener {
            // 埋点上报
            EventTracker.reportEvent(
                StringDecoder.decode(""), EventTracker.buildEvent(
                    StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode(""), StringDecoder.decode("")
                )
            )
            // 未开启辅助功能时才跳转
            if (!AccessibilityChecker.isEnabled(this)) {
                // This only runs when the service is off, so a tap on an already-granted row,
                // which is also set unclickable, does nothing beyond the event.
                ActivityLifecycleTracker.markResetPending()
                // 播放语音
                VoiceHintHelper.playHint(this, VoiceHintHelper.SceneType.ACCESSIBILITY)
                // No result is awaited; the row updates in onStart after the user returns.
                AccessibilityChecker.openSettings(this)
            }
        }
        // 打开QQ群链接
        (findViewCached(R.id.tvQQGroup) as TextView).setOnClickListener {
            // Opens the QQ group entry of LinkType through LinkOpener.
            LinkOpener.openLink(this, LinkType.QQ_GROUP)
        }
        // 跳转课程页面
        (findViewCached(R.id.tvCourse) as TextView).setOnClickListener {
            // Opens Course4DecorateAct directly, separate from the video reached through the
            // retain dialog.
            startActivity(Intent(this, Course4DecorateAct::class.java))
        }
    }

    /**
     * Layout id used by BaseActivity for this page.
     */
    override fun getLayoutId() = R.layout.activity_permission_for_decorate_view

    @JvmField
    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    override fun clearViewCache() {
        // Empties the cache so later lookups call findViewById again.
        viewCache.clear()
    }

    fun findViewCached(viewId: Int): View? {
        // getOrPut stores the view only when one is found. The inner return null exits
        // findViewCached itself, so a missing id is never cached and is searched again on the next
        // call.
        return viewCache.getOrPut(viewId) {
            findViewById<View>(viewId) ?: return null
        }
    }
}
