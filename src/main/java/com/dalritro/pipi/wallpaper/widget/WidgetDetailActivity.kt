/*
 * Shows the detail page for one of nine home-screen widget types and lets the user add that
 * widget. The type number and title arrive as intent extras, read in initViews and again in
 * onNewIntent. The type picks the preview image and, when pinning, which AppWidget provider class
 * to request; the title is used for the heading and for tracked events. initViews registers the
 * nested receiver for the update action and onDestroy unregisters it, so the two must stay paired.
 * The pin request carries a broadcast PendingIntent with that action, so once the system adds the
 * widget the receiver shows a toast and tracks the title.
 */
package com.dalritro.pipi.wallpaper.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Build
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.RomUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.main.MainActivity

import unnamed.ColorParser
import unnamed.EventTracker
import unnamed.StringDecoder

class WidgetDetailActivity : BaseActivity() {
    /**
     * Values 1 to 9 select a preview and a provider. A missing extra gives 0, which shows no
     * preview but pins AppWidget1.
     */
    var widgetType: Int = 0
    var titleText: String = ""
    private val widgetReceiver = AppWidgetBroadcastReceiver()

    companion object {
        // Used both by the IntentFilter in initViews and by the callback intent in
        // requestPinWidget. Both must carry the same value or the receiver never fires.
        private val widgetUpdateAction = StringDecoder.decode("")
        @JvmField
        val widgetTypeExtra = StringDecoder.decode("")
        @JvmField
        val titleExtra = StringDecoder.decode("")
    }

    override fun initViews() {
        super.initViews()
        widgetType = intent.getIntExtra(widgetTypeExtra, 0)
        // Falls back to a decoded default title when the extra is absent.
        titleText = intent.getStringExtra(titleExtra) ?: StringDecoder.decode("")
        val filter = IntentFilter()
        filter.addAction(widgetUpdateAction)
        registerReceiver(widgetReceiver, filter)
    }

    override fun initOnCreate() {
        super.initOnCreate()
        // Runs on every create and again on every onNewIntent, because onNewIntent calls this
        // method.
        EventTracker.track(
            StringDecoder.decode(""), EventTracker.buildParams(
            pageName = StringDecoder.decode(""),
            columnName = StringDecoder.decode(""),
            pageSource = StringDecoder.decode(""),
            widgetName = titleText
        )
        )
        findViewById<TextView>(R.id.tvTitle).text = titleText
        updateWidgetImage()
        setupSpans()
    }

    private fun updateWidgetImage() {
        // Types outside 1 to 9 leave the ImageView as the layout set it. For example, type 0
        // changes nothing.
        when (widgetType) {
            1 -> findViewById<ImageView>(R.id.imgWidget).setImageResource(R.mipmap.x2_sim)
            2 -> findViewById<ImageView>(R.id.imgWidget).setImageResource(R.mipmap.x4_simple)
            3 -> findViewById<ImageView>(R.id.imgWidget).setImageResource(R.mipmap.x2_tech)
            4 -> findViewById<ImageView>(R.id.imgWidget).setImageResource(R.mipmap.x4_tech)
            5 -> findViewById<ImageView>(R.id.imgWidget).setImageResource(R.mipmap.x2_two_2)
            6 -> findViewById<ImageView>(R.id.imgWidget).setImageResource(R.mipmap.x4_two_1)
            7 -> findViewById<ImageView>(R.id.imgWidget).setImageResource(R.mipmap.x2_clock_1)
            8 -> findViewById<ImageView>(R.id.imgWidget).setImageResource(R.mipmap.x2_calander)
            9 -> findViewById<ImageView>(R.id.imgWidget).setImageResource(R.mipmap.x2_scan)
        }
    }

    private fun setupSpans() {
        val tv2 = findViewById<TextView>(R.id.tv2)
        // setForegroundColor applies only to the most recently appended piece. So in tv2 only the
        // middle segment is colored, and in tv4 only the app name.
        SpanUtils.with(tv2)
            .append(StringDecoder.decode(""))
            .append(StringDecoder.decode(""))
            .setForegroundColor(ColorParser.parseColorOrDefault(StringDecoder.decode("")))
            .append(StringDecoder.decode(""))
            .create()
        val tv4 = findViewById<TextView>(R.id.tv4)
        SpanUtils.with(tv4)
            .append(StringDecoder.decode(""))
            .append(getString(R.string.app_name))
            .setForegroundColor(ColorParser.parseColorOrDefault(StringDecoder.decode("")))
            .create()
    }

    override fun initBackListener() {
        super.initBackListener()
        findViewById<LinearLayout>(R.id.llBackTitle).setOnClickListener { goMain() }
        findViewById<TextView>(R.id.tvSetWidget).setOnClickListener { handleSetWidget() }
    }

    // Pins the widget directly on the listed ROMs, otherwise opens the manual guide.
    private fun handleSetWidget() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Direct pinning is tried only on Android 8.0 or later, and only on Huawei, Oppo or a
            // ROM whose name equals the decoded string. Every other case opens the manual guide.
            if (RomUtils.isHuawei() || RomUtils.isOppo() || StringDecoder.decode("") == RomUtils.getRomInfo().name) {
                requestPinWidget()
            } else {
                openCourse()
            }
        } else {
            openCourse()
        }
    }

    private fun openCourse() {
        startActivity(Intent(this, WidgetCourseAct::class.java))
    }

    private fun requestPinWidget() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager: AppWidgetManager = getSystemService(AppWidgetManager::class.java)
            // Unknown types fall back to AppWidget1, unlike the preview, which shows nothing for
            // them.
            val componentClass = when (widgetType) {
                1 -> AppWidget1::class.java
                2 -> AppWidget2::class.java
                3 -> AppWidget3::class.java
                4 -> AppWidget4::class.java
                5 -> AppWidget5::class.java
                6 -> AppWidget6::class.java
                7 -> AppWidget7::class.java
                8 -> AppWidget8::class.java
                9 -> AppWidget9::class.java
                else -> AppWidget1::class.java
            }
            val component = ComponentName(this, componentClass)
            // When the launcher cannot pin widgets, callbackIntent is null. The let below then
            // skips the request, so the tap has no visible effect.
            val callbackIntent = if (manager.isRequestPinAppWidgetSupported) {
                val intent = Intent().apply {
                    action = widgetUpdateAction
                    putExtra(StringDecoder.decode(""), titleText)
                }
                PendingIntent.getBroadcast(
                    this,
                    20001,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
            } else {
                null
            }
            callbackIntent?.let { manager.requestPinAppWidget(component, null, it) }
        }
    }

    private fun goMain() {
        startActivity(Intent(this, MainActivity::class.java))
        // Finishing removes this page, so returning from MainActivity does not land here again.
        finish()
    }

    /**
     * Back always leads to MainActivity rather than to whichever screen opened this one.
     */
    override fun onBackPressed() {
        goMain()
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(widgetReceiver)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A null intent resets the type to 0 and the title to the decoded default.
        widgetType = intent?.getIntExtra(widgetTypeExtra, 0) ?: 0
        titleText = intent?.getStringExtra(titleExtra) ?: StringDecoder.decode("")
        // Refreshes tracking, title, preview and spans. initViews is not called again, so the
        // receiver is not registered a second time.
        initOnCreate()
    }

    private fun onPinResult() {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_widget_detail
    }

    /**
     * Nested without inner, so it holds no reference to the activity. The extra key it reads must
     * match the key requestPinWidget writes.
     */
    class AppWidgetBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            ToastUtils.showShort(StringDecoder.decode(""))
            // A missing extra is tracked as an empty widget name.
            val widgetName = intent.getStringExtra(StringDecoder.decode("")) ?: ""
            EventTracker.track(
                StringDecoder.decode(""), EventTracker.buildParams(
                pageName = StringDecoder.decode(""),
                columnName = StringDecoder.decode(""),
                moduleName = StringDecoder.decode(""),
                pageSource = StringDecoder.decode(""),
                widgetName = widgetName
            )
            )
        }
    }
}
