/*
 * Shows a full-screen overlay popup with a Bluetooth device's battery level when that device
 * connects. It also stores an AirpodsConfig as JSON in shared preferences, and that config decides
 * whether AirpodsService runs. saveConfig writes the config and starts the service, clearConfig
 * removes it and stops the service, and restoreIfConfigured starts the service only if a non-empty
 * value is stored. onDeviceConnected reads the battery level by reflection and hands it to
 * showPopView, which reads the stored config for the popup's code and label. The popup is tracked
 * through popViewRef, which is set after the view is added and cleared by the dismiss listener
 * once the view is removed.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils.airpods

import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Build
import android.view.Gravity
import android.view.WindowManager
import android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN
import android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
import android.view.WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
import android.view.WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
import android.view.WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
import android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
import android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
import android.view.WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
import android.view.WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
import android.view.WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
import android.view.WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
import android.view.WindowManager.LayoutParams.TYPE_PHONE
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget_new.AirpodsService
import com.dalritro.pipi.wallpaper.widget_new.act.AirpodsMainAct
import com.dalritro.pipi.wallpaper.widget_new.bean.AirpodsConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.airpods.AirpodsPopView
import java.lang.ref.WeakReference
import unnamed.StringDecoder

class AirpodsManager private constructor() {

    companion object {
        /**
         * The constructor is private, so this lock-guarded lazy holder yields one shared instance
         * even when several threads make the first call at once.
         */
        private val instanceHolder = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { AirpodsManager() }

        fun getInstance(): AirpodsManager = instanceHolder.value

        @JvmField
        val CONFIG_KEY = StringDecoder.decode("")
    }

    /**
     * While attached, the window manager holds the view strongly. A null or cleared reference is
     * treated as "no popup showing", and a new one may then be added.
     */
    private var popViewRef: WeakReference<AirpodsPopView>? = null

    private fun createLayoutParams(): WindowManager.LayoutParams {
        val layoutParams = WindowManager.LayoutParams().apply {
            // TYPE_APPLICATION_OVERLAY is required from Android O onwards, and older versions use
            // TYPE_PHONE. Either type needs the overlay permission before addView can succeed.
            type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                TYPE_APPLICATION_OVERLAY
            } else {
                TYPE_PHONE
            }
            // The window takes no focus and is not touch-modal, so touches outside it reach other
            // windows. It also appears over the lock screen and turns the screen on.
            flags = FLAG_NOT_FOCUSABLE or FLAG_NOT_TOUCH_MODAL or FLAG_KEEP_SCREEN_ON or
                    FLAG_LAYOUT_IN_SCREEN or FLAG_LAYOUT_NO_LIMITS or FLAG_FULLSCREEN or
                    FLAG_LAYOUT_INSET_DECOR or FLAG_WATCH_OUTSIDE_TOUCH or FLAG_SHOW_WHEN_LOCKED or
                    FLAG_TURN_SCREEN_ON
            format = PixelFormat.RGBA_8888
            width = ScreenUtils.getScreenWidth()
            height = ScreenUtils.getScreenHeight()
            gravity = Gravity.START or Gravity.TOP
            x = 0
            y = 0
        }

        return layoutParams
    }

    private fun stopAirpodsService() {
        val app = MainApplication.application
        app.stopService(Intent(app, AirpodsService::class.java))
    }

    private fun startAirpodsService() {
        val app = MainApplication.application
        app.startService(Intent(app, AirpodsService::class.java))
    }

    private fun showPopView(percent: Int, name: String) {
        val pop = popViewRef?.get()
        if (pop != null) {
            // it's showing for now, do nothing
            return
        }

        val app = MainApplication.application
        // A missing WindowManager throws here. Because this method's only caller is
        // onDeviceConnected, the exception ends up in that method's catch block.
        val wm = app.getSystemService(WindowManager::class.java)!!
        val params = createLayoutParams()

        AirpodsPopView(app.applicationContext).apply {
            val config = loadConfig()
            setAirpodsText(config.widgetCode)
            setAirpodsLabel(if (config.customName.isNotEmpty()) config.customName else name)
            // A level of -1 is displayed as full. For example, -1 shows 100, while 60 shows 60.
            setAirpodsState(if (percent == -1) 100 else percent, false)
            setAirpodsViewClickListener {
                updatePopState(true)
                AirpodsMainAct.startWithCode(app.applicationContext, config.widgetCode)
            }
            // The listener removes whatever view popViewRef currently holds rather than this
            // instance. It then clears the reference so that a later connection can show a new
            // popup.
            onDismissListener = (object : AirpodsPopView.OnDismissListener {
                override fun onDismiss() {
                    val tempPop = popViewRef?.get() ?: return
                    wm.removeView(tempPop)
                    popViewRef = null
                }
            })
            wm.addView(this, params)
            showAirpods()
            // The reference is recorded only after addView succeeds, so a failed add leaves
            // nothing tracked.
            popViewRef = WeakReference(this)
        }
    }

    private fun updatePopState(immediately: Boolean = false) {
        val pop = popViewRef?.get() ?:return
        pop.dismiss(immediately)
    }

    fun clearConfig() {
        // Once the key is removed, hasConfig returns false, so restoreIfConfigured will not start
        // the service again.
        SPUtils.getInstance().remove(CONFIG_KEY)
        stopAirpodsService()
    }

    // the key is hidden and shares its name with the others: the value stored there may be of another type
    fun hasConfig(): Boolean {
        // Any exception raised while reading counts as an empty value.
        val configStr = runCatching { SPUtils.getInstance().getString(CONFIG_KEY) }.getOrDefault("")
        return configStr.isNotEmpty()
    }

    fun onDeviceConnected(device: BluetoothDevice) {
        try {
            // The method name is decoded at runtime. A missing method, a failed invoke or a
            // non-Int result throws, and the catch below swallows it, so no popup is shown in that
            // case.
            val getBatteryLevelMethod = device.javaClass.getMethod(StringDecoder.decode(""))
            val percent = getBatteryLevelMethod.invoke(device) as Int
            Tag.info(StringDecoder.decode("") + device.name + StringDecoder.decode("") + percent)
            showPopView(percent, device.name)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun restoreIfConfigured() {
        if (hasConfig()) {
            startAirpodsService()
        }
    }

    fun loadConfig(): AirpodsConfig {
        // An empty value, a failed read or a failed parse each produce a default AirpodsConfig, so
        // callers get a config rather than an exception.
        val configStr = runCatching { SPUtils.getInstance().getString(CONFIG_KEY) }.getOrDefault("")
        return if (configStr.isNotEmpty()) {
            runCatching { GsonUtils.fromJson(configStr, AirpodsConfig::class.java) }.getOrDefault(AirpodsConfig())
        } else {
            AirpodsConfig()
        }
    }

    fun saveConfig(config: AirpodsConfig) {
        // Every save starts the service again. Calling startService on a service that is already
        // running just delivers another start command.
        val json = GsonUtils.toJson(config)
        SPUtils.getInstance().put(CONFIG_KEY, json)
        startAirpodsService()
    }

    fun release(){}
}
