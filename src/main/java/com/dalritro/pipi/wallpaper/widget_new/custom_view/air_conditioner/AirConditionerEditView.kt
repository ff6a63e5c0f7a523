/*
 * Editing panel for the air conditioner widget: an effect checkbox, open and preview buttons, and,
 * on API 23 and later, a button that asks for the draw-over-other-apps permission. bindConfig must
 * be called first; until then, taps on the effect checkbox and the open button are ignored. The
 * bound EditConfig.AirConditioner is edited in place when the effect changes. Its control flag
 * decides which listener callback a tap on open triggers and whether the effect group is shown.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view.air_conditioner

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.blankj.utilcode.util.PermissionUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import kotlin.jvm.JvmOverloads

class AirConditionerEditView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    private val viewCache = mutableMapOf<Int, View>()

    fun findCachedView(id: Int): View? {
        return viewCache.getOrPut(id) {
            findViewById<View>(id) ?: return null
        }
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    interface AirConditionerEditListener {
        /**
         * 监听用户操作，改变将要控制的效果
         */
        fun onEffectChanged(effect: Boolean)

        /**
         * 监听用户操作，预览效果
         */
        fun onPreviewClicked()

        /**
         * 空调控制模式下用户点击开启按钮
         */
        fun onControlClicked()

        /**
         *  用户点击开启按钮
         */
        fun onOpenClicked()
    }

    var listener: AirConditionerEditListener? = null

    private var config: EditConfig.AirConditioner? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_custom_air_conditioner, this)
        (findCachedView(R.id.tvFloat) as TextView).visibility = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View.VISIBLE
        } else View.GONE
        (findCachedView(R.id.tvFloat) as TextView).setOnClickListener {
            requestOverlayPermission(it)
        }

        (findCachedView(R.id.cbEffect) as CheckBox).setOnCheckedChangeListener { button, checked ->
            onEffectTapped(button, checked)
        }
        (findCachedView(R.id.tvOpen) as TextView).setOnClickListener {
            onOpenTapped(it)
        }
        (findCachedView(R.id.tvPreview) as TextView).setOnClickListener {
            onPreviewTapped(it)
        }
    }

    private fun requestOverlayPermission(view: View) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Both callbacks are empty, so the grant result does not change this view's state.
            PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                override fun onGranted() {
                }

                override fun onDenied() {
                }
            })
        }
    }

    private fun onPreviewTapped(view: View) {
        listener?.onPreviewClicked()
    }

    /**
     * 用户点击效果开关
     */
    private fun onEffectTapped(button: CompoundButton, isChecked: Boolean) {
        config ?: return
        // 如果要空调控制了就不能改变效果了
        if (config!!.control) {
            return
        }
        // bindConfig sets config before updating the checkbox, so the change it causes lands here
        // with equal values and is not reported back to listener.
        if (config!!.effect == isChecked) {
            return
        }
        // The bound config object is changed in place, so whoever passed it to bindConfig sees the
        // new effect value.
        config!!.effect = isChecked
        listener?.onEffectChanged(isChecked)
    }

    /**
     * 用户点击打开按钮
     */
    private fun onOpenTapped(view: View) {
        config ?: return
        // With control on, a tap on open goes to onControlClicked; otherwise it goes to
        // onOpenClicked.
        if (config!!.control) {
            listener?.onControlClicked()
        } else {
            listener?.onOpenClicked()
        }
    }

    /**
     * 绑定配置
     */
    fun bindConfig(editConfig: EditConfig.AirConditioner) {
        config = editConfig
        // 更新UI
        ((findCachedView(R.id.gpEffect) as Group)).visibility = if (editConfig.control) View.GONE else View.VISIBLE
        ((findCachedView(R.id.cbEffect) as CheckBox)).isChecked = editConfig.effect
    }
}
