/*
 * Configuration screen shown when a widget is placed. It sets a cancelled result at creation, so
 * leaving early makes the host drop the widget. onConfirm then replaces that result with RESULT_OK
 * carrying appWidgetId and finishes.
 */
package com.dalritro.pipi.wallpaper.widget

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import com.dalritro.pipi.wallpaper.databinding.AppWidget1ConfigureBinding
import unnamed.StringDecoder

class AppWidgetConfigureActivity : Activity() {

    /**
     * Nothing in this class assigns it, so onConfirm returns INVALID_APPWIDGET_ID unless it is set
     * elsewhere.
     */
    private var appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID
    private lateinit var editText: EditText
    private var binding:AppWidget1ConfigureBinding? = null
    private val clickListener: View.OnClickListener = View.OnClickListener {
        onConfirm(
            this,
            it
        )
    }

    /**
     * RESULT_CANCELED is set before anything else so that back-navigation or a crash counts as
     * aborting placement.
     */
    public override fun onCreate(icicle: Bundle?) {
        super.onCreate(icicle)

        // 设置默认关闭
        setResult(RESULT_CANCELED)

    }

    /**
     * 点击确认，返回插件id并关闭页面
     *
     * @param context 当前页面
     * @param view    被点击的控件
     */
    private fun onConfirm(context: AppWidgetConfigureActivity, view: View) {
        // editText is lateinit, so reading it before assignment throws
        // UninitializedPropertyAccessException.
        val sInterval = editText.text.toString()
        val appWidgetManager = AppWidgetManager.getInstance(context)

        // 设置为已启用
        val resultValue = Intent()
        resultValue.putExtra(
            StringDecoder.decode(""),
            appWidgetId
        )
        // RESULT_OK together with the widget id tells the host to keep the widget.
        setResult(RESULT_OK, resultValue)

        // 销毁页面
        context.finish()
    }
}
