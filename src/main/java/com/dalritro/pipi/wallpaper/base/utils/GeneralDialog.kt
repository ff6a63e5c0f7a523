/*
 * Center popup whose setters store the title, subtitle, mode and callback and return the dialog
 * for chaining. onCreate copies these values into the views, so they must be set before the popup
 * is created. Both buttons dismiss the dialog first and then call the callback.
 */
package com.dalritro.pipi.wallpaper.base.utils

import android.content.Context
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView

/**
 * 通用确认弹窗：标题、说明，左右两个按钮；[Mode] 指定突出显示的按钮
 */
class GeneralDialog(context: Context) : BaseCenterPopupView(context) {

    enum class Mode { LEFT, RIGHT }

    interface Callback {
        fun leftClick()

        fun rightClick()
    }

    private var titleData = ""
    private var subData = ""
    /**
     * Stored as a string and compared with Mode names, RIGHT by default; any other string selects
     * neither button.
     */
    private var mode = Mode.RIGHT.name
    private var callback: Callback? = null

    fun setTitleData(title: String) = apply { titleData = title }

    fun setSubData(sub: String) = apply { subData = sub }

    fun setMode(mode: String) = apply { this.mode = mode }

    fun setCallback(callback: Callback) = apply { this.callback = callback }

    override fun getImplLayoutId(): Int = R.layout.dialog_general

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tvGeneralTitle).text = titleData
        findViewById<TextView>(R.id.tvGeneralSub).text = subData
        val left = findViewById<TextView>(R.id.tvGeneralLeft)
        val right = findViewById<TextView>(R.id.tvGeneralRight)
        left.isSelected = mode == Mode.LEFT.name
        right.isSelected = mode == Mode.RIGHT.name
        left.setOnClickListener {
            dismiss()
            callback?.leftClick()
        }
        right.setOnClickListener {
            dismiss()
            callback?.rightClick()
        }
    }
}
