/*
 * A settings panel for the text lock feature. It inflates its own layout, labels each row, copies
 * TextLockManager state into the checkboxes and hint texts, and wires row clicks to manager calls,
 * system permission screens and two dialogs. Every constructor runs the same steps in a fixed
 * order: initTexts inflates and labels the rows, refreshSwitchStates loads the state, and
 * bindListeners attaches the handlers. The host can attach a close action through setCloseEvent
 * and can call refreshPermissionHints again to recolor the permission rows.
 */
package com.dalritro.pipi.wallpaper.lock.parameter

import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.lock.TextLockManager
import com.dalritro.pipi.wallpaper.lock.TextLockResetAct
import com.dalritro.pipi.wallpaper.lock.dialog.TextLockSelectAppDialog

import unnamed.ColorParser
import unnamed.AccessibilityChecker
import unnamed.DialogBuilder
import unnamed.EventTracker
import unnamed.StringDecoder

class TextLockParameterView : RelativeLayout {

    /**
     * Holds the context only when it is an Activity, otherwise null. The dialog clicks then fall
     * back to ActivityUtils.getTopActivity().
     */
    private var activity: Activity? = null

    /**
     * Delegates with null attrs to the two-argument constructor, which passes defStyleAttr 0 on to
     * the three-argument one. So both simpler constructors end up in that body.
     */
    constructor(context: Context) : this(context, null) {

    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {

    }

    /**
     * The order matters. initTexts must inflate the layout before anything looks up child views.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        activity = context as? Activity
        initTexts()
        
        // ✅ 初始化所有开关状态
        refreshSwitchStates()
        // Listeners are attached only after refreshSwitchStates. Its setChecked calls therefore
        // fire no change listener, so building the view neither toggles the manager nor reports
        // toggle events.
        bindListeners()
    }

    /**
     * The API 21 constructor repeats the same three-step sequence. Any change to the setup order
     * has to be made in both bodies.
     */
    @TargetApi(21)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        activity = context as? Activity
        initTexts()
        refreshSwitchStates()
        bindListeners()
    }

    /**
     * 绑定所有事件监听器
     */
    private fun bindListeners() {

        // 文字锁屏启用开关
        findViewById<View>(R.id.appLockSwitch).findViewById<CheckBox>(R.id.checkBox)
            .setOnCheckedChangeListener { _, isChecked ->
                reportEvent(StringDecoder.decode(""))
                // Each toggle reports an event first, then the checkbox state alone decides
                // whether decorate is opened or closed.
                if (isChecked) {
                    TextLockManager.openDecorate()
                } else {
                    TextLockManager.closeDecorate()
                }
            }

        // 选择锁屏应用按钮
        findViewById<View>(R.id.selectApp).setOnClickListener {
            // The dialog's callback only hands the chosen apps to
            // TextLockManager.savePackageNames. This view shows nothing of the selection itself.
            reportEvent(StringDecoder.decode(""))
            
            // ✅ 获取 Activity 用于显示对话框
            val currentActivity = activity ?: ActivityUtils.getTopActivity()
            
            // ✅ 使用 DialogBuilder 显示应用选择对话框
            DialogBuilder.Builder(context)
                .dismissOnTouchOutside(false)
                .autoDismiss(false)
                .build(
                    TextLockSelectAppDialog(
                        currentActivity,
                        PageTag.LOCK_SETTING_PARAMETER,
                        { selectedApps ->
                            TextLockManager.savePackageNames(selectedApps)
                        }
                    )
                )
                .show()
        }

        // 锁屏音效开关
        findViewById<View>(R.id.lockSoundSwitch).findViewById<CheckBox>(R.id.checkBox)
            .setOnCheckedChangeListener { _, isChecked ->
                reportEvent(StringDecoder.decode(""))
                // The sound checkbox maps to openSwitch or closeSwitch, following the same pattern
                // as the lock switch above.
                if (isChecked) {
                    TextLockManager.openSwitch()
                } else {
                    TextLockManager.closeSwitch()
                }
            }

        // 应用使用权限按钮
        findViewById<View>(R.id.appUsePermission).setOnClickListener {
            reportEvent(StringDecoder.decode(""))
            // A click does nothing once the service is enabled, otherwise it opens the settings
            // screen. This listener does not recolor the hint; that happens only when
            // refreshPermissionHints runs.
            if (AccessibilityChecker.isEnabled(context)) {
                // 已开启，点击无响应
                return@setOnClickListener
            } else {
                AccessibilityChecker.openSettings(context)
            }
        }

        // 窗口权限按钮
        findViewById<View>(R.id.windowPermission).setOnClickListener {
            reportEvent(StringDecoder.decode(""))
            // The overlay request is made only while the permission is missing. A click on an
            // already granted row just reports the event.
            if (TextLockManager.canDrawOverlays()) {
                // 已开启，点击无响应
                return@setOnClickListener
            } else {
                // 未开启，跳转到权限申请
                PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                    override fun onGranted() {
                        // 权限申请回调
                    }

                    // Only a denial gets user feedback here, as a short toast.
                    override fun onDenied() {
                        ToastUtils.showShort(StringDecoder.decode(""))
                    }
                })
            }
        }

        // 解锁设置按钮
        findViewById<View>(R.id.unlockSetting).setOnClickListener {
            reportEvent(StringDecoder.decode(""))
            // The reset screen opens only when TextLockManager.isPromptShown() is true. Otherwise
            // a toast is shown and no screen is started.
            if (TextLockManager.isPromptShown()) {
                TextLockResetAct.start(context)
            } else {
                ToastUtils.showShort(StringDecoder.decode(""))
            }
        }

        // 豁免勿扰时段按钮
        findViewById<View>(R.id.exemptDisturbTime).setOnClickListener {
            // The callback writes selectedTime.enumName into this row's hint, then saves
            // selectedTime.time as the interval and enumName as text. refreshSwitchStates reads
            // getSavedText back into the same hint, so the name saved here is what a newly built
            // panel shows.
            reportEvent(StringDecoder.decode(""))
            
            // ✅ 获取 Activity 用于显示对话框
            val currentActivity = activity ?: ActivityUtils.getTopActivity()
            
            // ✅ 使用 DialogBuilder 显示豁免勿扰时段选择对话框
            DialogBuilder.Builder(context)
                .dismissOnTouchOutside(false)
                .autoDismiss(false)
                .build(
                    TextLockExemptDisturbTimeDialog(
                        currentActivity,
                        { selectedTime ->
                            // ✅ 更新 UI 显示
                            findViewById<View>(R.id.exemptDisturbTime).findViewById<TextView>(
                                R.id.hint
                            ).setText(selectedTime.enumName.toString())
                            
                            // ✅ 保存配置
                            TextLockManager.setInterval(selectedTime.time)
                            // ✅ 同时保存枚举名称，用于后续显示
                            TextLockManager.saveTextInfo(selectedTime.enumName)
                        }
                    )
                )
                .show()
        }
    }

    /**
     * 刷新所有开关状态（从 Manager 读取）
     */
    private fun refreshSwitchStates() {
        // 文字锁屏启用状态
        findViewById<View>(R.id.appLockSwitch).findViewById<CheckBox>(R.id.checkBox)
            .setChecked(TextLockManager.isDecorateEnabled())

        // 豁免时间
        findViewById<View>(R.id.exemptDisturbTime).findViewById<TextView>(
            R.id.hint
        ).setText(TextLockManager.getSavedText())

        // 锁屏音效状态
        findViewById<View>(R.id.lockSoundSwitch).findViewById<CheckBox>(R.id.checkBox)
            .setChecked(TextLockManager.isSwitchOpen())

        // ✅ 刷新权限提示和高亮状态
        refreshPermissionHints()
    }

    /**
     * Inflating with attachToRoot true adds the layout as children of this RelativeLayout. The
     * rows reuse the child ids title, hint, checkBox and titleExplain, so every lookup first finds
     * the row and then searches inside it.
     */
    private fun initTexts() {
        // ✅ 必须先 inflate XML 布局，否则后续 findViewById 全部返回 null
        LayoutInflater.from(context).inflate(R.layout.layout_text_lock_parameter, this, true)
        
        // The screenLockSwitch row only gets a title. bindListeners attaches no handler to it.
        findViewById<View>(R.id.screenLockSwitch).findViewById<TextView>(R.id.title).setText(StringDecoder.decode(""))

        findViewById<View>(R.id.appLockSwitch).findViewById<TextView>(R.id.title).setText(StringDecoder.decode(""))

        findViewById<View>(R.id.selectApp).findViewById<TextView>(R.id.title).setText(StringDecoder.decode(""))

        findViewById<View>(R.id.lockSoundSwitch).findViewById<TextView>(R.id.title).setText(StringDecoder.decode(""))

        findViewById<View>(R.id.unlockSetting).findViewById<TextView>(R.id.title).setText(StringDecoder.decode(""))

        findViewById<View>(R.id.exemptDisturbTime).findViewById<TextView>(R.id.title).setText(StringDecoder.decode(""))

        // 权限说明
        findViewById<View>(R.id.appUsePermission).findViewById<TextView>(R.id.title).setText(StringDecoder.decode(""))
        // The two permission rows carry a second explanatory line in titleExplain besides their
        // title.
        findViewById<View>(R.id.appUsePermission).findViewById<TextView>(R.id.titleExplain).setText(StringDecoder.decode(""))

        findViewById<View>(R.id.windowPermission).findViewById<TextView>(R.id.title).setText(StringDecoder.decode(""))
        findViewById<View>(R.id.windowPermission).findViewById<TextView>(R.id.titleExplain).setText(StringDecoder.decode(""))
    }

    /**
     * The safe call skips wiring when the layout has no close view. Calling this again replaces
     * the earlier click listener.
     */
    fun setCloseEvent(onClose: () -> Unit) {
        findViewById<ImageView>(R.id.close)?.setOnClickListener {
            onClose.invoke()
        }
    }
    
    /**
     * ✅ 刷新权限提示文字和按钮高亮
     */
    fun refreshPermissionHints() {
        // ✅ 根据权限状态更新 UI
        // 1. 刷新应用使用权限提示和高亮
        val isAccessibilityEnabled = AccessibilityChecker.isEnabled(context)
        // Each permission row gets both a color and a text chosen by its current state. Because
        // refreshSwitchStates calls this method, construction also runs it and reports its event.
        if (isAccessibilityEnabled) {
            findViewById<View>(R.id.appUsePermission)?.findViewById<TextView>(R.id.hint)?.setTextColor(ColorParser.parseColorOrDefault(StringDecoder.decode("")))
            findViewById<View>(R.id.appUsePermission)?.findViewById<TextView>(R.id.hint)?.setText(StringDecoder.decode(""))
        } else {
            findViewById<View>(R.id.appUsePermission)?.findViewById<TextView>(R.id.hint)?.setTextColor(ColorParser.parseColorOrDefault(StringDecoder.decode("")))
            findViewById<View>(R.id.appUsePermission)?.findViewById<TextView>(R.id.hint)
                ?.setText(StringDecoder.decode(""))
        }
        
        // 2. 刷新窗口权限提示和高亮
        if (TextLockManager.canDrawOverlays()) {
            // The overlay check uses TextLockManager.canDrawOverlays(), the same check the
            // windowPermission click handler uses to decide whether to request permission.
            findViewById<View>(R.id.windowPermission)?.findViewById<TextView>(R.id.hint)?.setTextColor(ColorParser.parseColorOrDefault(StringDecoder.decode("")))
            findViewById<View>(R.id.windowPermission)?.findViewById<TextView>(R.id.hint)?.setText(StringDecoder.decode(""))
        } else {
            findViewById<View>(R.id.windowPermission)?.findViewById<TextView>(R.id.hint)?.setTextColor(ColorParser.parseColorOrDefault(StringDecoder.decode("")))
            findViewById<View>(R.id.windowPermission)?.findViewById<TextView>(R.id.hint)
                ?.setText(StringDecoder.decode(""))
        }

        // ✅ 上报事件
        reportEvent("", StringDecoder.decode(""))
    }

    /**
     * A single-argument call puts its label into pageTag and leaves eventName at its default.
     * refreshPermissionHints passes both arguments itself. Both values are sent through
     * EventTracker.buildParams after two fixed decoded values.
     */
    private fun reportEvent(pageTag: String, eventName: String = StringDecoder.decode("")) {
        // ✅ 统计数据上报
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                pageTag.toString(),
                eventName.toString()
            )
        )
    }
}
