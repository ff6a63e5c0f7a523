/*
 * Tracks several device signals and keeps their latest values in one WallpaperStorageState: some
 * broadcast actions, the battery level, a system setting, Wi-Fi and Bluetooth on/off state, and a
 * telephony check. start registers every watcher with the given context, and all but the time
 * receiver first seed storageState from the current system value. stop unregisters the receivers
 * and the observer with that same context. Each change calls scheduleNotify, which gathers source
 * keys and posts one DeviceStatusEvent on the default EventBus after 500 ms with no further call.
 * Readers call snapshot() for the current values.
 */
package com.dalritro.pipi.wallpaper.widget_new.monitor

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.database.ContentObserver
import android.net.wifi.WifiManager
import android.os.BatteryManager
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import android.util.Log
import com.dalritro.pipi.wallpaper.MainApplication
import org.greenrobot.eventbus.EventBus
import unnamed.DeviceStatusEvent
import unnamed.StringDecoder
import unnamed.WallpaperStorageState

/**
 * Must be constructed after MainApplication.application is set, because settingsObserver's init
 * block reads it during construction.
 */
class DeviceStatusMonitor {

    companion object {
        /**
         * Exposed to Java as plain static fields, and decoded once when the companion class loads.
         */
        @JvmField
        val SOURCE_KEY_1 = StringDecoder.decode("")
        @JvmField
        val SOURCE_KEY_2 = StringDecoder.decode("")
        @JvmField
        val SOURCE_KEY_3 = StringDecoder.decode("")
        @JvmField
        val SOURCE_KEY_4 = StringDecoder.decode("")
        @JvmField
        val SOURCE_KEY_5 = StringDecoder.decode("")
        @JvmField
        val SOURCE_KEY_6 = StringDecoder.decode("")
        @JvmField
        val SOURCE_KEY_7 = StringDecoder.decode("")
        @JvmField
        val SOURCE_KEY_8 = StringDecoder.decode("")
        @JvmField
        val SOURCE_REFRESH_ALL = StringDecoder.decode("")
    }

    /**
     * Mutated in place by every watcher; readers should go through snapshot rather than hold this
     * object.
     */
    private var storageState = WallpaperStorageState()
    /**
     * A set, so several changes from one source within one delay window show up once in the event.
     */
    private val pendingSources = HashSet<String>()
    private val mainHandler: Handler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * Copies the set before clearing it so the posted event owns its list, and runs on the main
     * looper through mainHandler.
     */
    private val notifyRunnable: Runnable by lazy {
        Runnable {
            val data = ArrayList(pendingSources)
            pendingSources.clear()
            EventBus.getDefault().post(DeviceStatusEvent(data))
        }
    }

    /**
     * Still goes through the 500 ms delay and merges with any sources already pending.
     */
    fun refreshAll() {
        scheduleNotify(SOURCE_REFRESH_ALL)
    }

    private var startedContext: Context? = null

    /**
     * Keeps the context so stop can unregister with the same one.
     */
    fun start(context: Context) {
        startedContext = context
        timeReceiver.register(context)
        batteryReceiver.register(context)
        settingsObserver.register(context)
        wifiReceiver.register(context)
        bluetoothReceiver.register(context)
        initTelephony(context)
    }

    fun stop() {
        // Returns early if start never ran or stop already ran; clearing startedContext first
        // makes a second stop a no-op.
        val context = startedContext ?: return
        startedContext = null
        context.unregisterReceiver(timeReceiver)
        context.unregisterReceiver(batteryReceiver)
        context.unregisterReceiver(wifiReceiver)
        context.unregisterReceiver(bluetoothReceiver)
        context.contentResolver.unregisterContentObserver(settingsObserver)
    }

    /**
     * Hands out the result of copy() rather than the live field that the watchers keep changing.
     */
    fun snapshot(): WallpaperStorageState = storageState.copy()

    // Collects the changed source and posts a single event after a short delay.
    fun scheduleNotify(source: String) {
        // Each call cancels the pending post and restarts the timer: calls at 0, 200 and 400 ms
        // give a single event at 900 ms that carries all three sources.
        pendingSources.add(source)
        mainHandler.removeCallbacks(notifyRunnable)
        mainHandler.postDelayed(notifyRunnable, 500)
    }

    private val timeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            context ?: return
            intent ?: return
            val action = intent.action ?: return
            // Three actions share one source key and the fourth has its own; any other action is
            // ignored without a notification.
            when (action) {
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("") -> {
                    scheduleNotify(StringDecoder.decode(""))
                }
                StringDecoder.decode("") -> {
                    scheduleNotify(StringDecoder.decode(""))
                }
            }
        }

        fun register(context: Context) {
            val intentFilter = IntentFilter()
            intentFilter.addAction(StringDecoder.decode(""))
            intentFilter.addAction(StringDecoder.decode(""))
            intentFilter.addAction(StringDecoder.decode(""))
            intentFilter.addAction(StringDecoder.decode(""))
            // Registered without a handler, so onReceive runs on the main thread.
            context.registerReceiver(this, intentFilter)
        }
    }
    private val batteryReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            context ?: return
            intent ?: return
            when (intent.action) {
                StringDecoder.decode("") -> {
                    val amount = intent.getIntExtra(StringDecoder.decode(""), 0)
                    val total = intent.getIntExtra(StringDecoder.decode(""), 0)
                    // Integer math truncates: an amount of 45 with a total of 50 gives 4500 / 50 =
                    // 90, and 2 of 3 gives 66.
                    val percent = amount * 100 / total
                    storageState.refreshStorage(percent)
                    scheduleNotify(StringDecoder.decode(""))
                }
                else -> {
                    // Any other action only logs and leaves the state unchanged.
                    Log.d(StringDecoder.decode(""), intent.action.toString())
                }
            }
        }
        fun register(context: Context) {
            val batteryManager =
                context.getSystemService(BatteryManager::class.java)
            // Seeds the level from the capacity property, using 0 when the service is missing,
            // before broadcasts start arriving.
            val percent = batteryManager?.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY) ?: 0
            storageState.refreshStorage(percent)
            context.registerReceiver(this, IntentFilter(StringDecoder.decode("")))
        }
    }
    private val settingsObserver = object : ContentObserver(Handler(Looper.getMainLooper())) {
        val maxSettingValue: Int

        init {
            // getIdentifier returns 0 when no resource has that name, which leaves maxSettingValue
            // at 0 and turns off scaling.
            val context = MainApplication.application.applicationContext
            val id = context.resources.getIdentifier(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
            maxSettingValue = if (id != 0) context.resources.getInteger(id) else 0
        }

        // Reads the system setting, scaled to a percentage when a maximum is known.
        private fun readSettingPercent(): Int =
            try {
                val value = Settings.System.getInt(
                    MainApplication.application.contentResolver,
                    StringDecoder.decode("")
                )
                // With a maximum of 255, a raw value of 128 becomes 128 / 255 * 100 = 50.19,
                // truncated to 50; with no maximum the raw value passes through unchanged.
                if (maxSettingValue > 0) {
                    (value.toFloat() / maxSettingValue * 100).toInt()
                } else {
                    value
                }
            } catch (e: Exception) {
                e.printStackTrace()
                0
            }

        override fun onChange(selfChange: Boolean) {
            super.onChange(selfChange)
            // Runs on the main-looper handler given to the constructor.
            storageState.setRow(readSettingPercent())
            scheduleNotify(StringDecoder.decode(""))
        }

        fun register(context: Context) {
            storageState.setRow(readSettingPercent())
            // notifyForDescendants is true, so changes under descendant URIs also reach onChange.
            context.contentResolver.registerContentObserver(
                Settings.System.getUriFor(StringDecoder.decode("")),
                true,
                this
            )
        }
    }

    private val wifiReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            context ?: return
            intent ?: return
            if (intent.action != StringDecoder.decode("")) {
                return
            }
            var need = false
            // A missing extra defaults to the disabled state; intermediate states match neither
            // branch, so they leave the state alone and post nothing.
            when (intent.getIntExtra(StringDecoder.decode(""), WifiManager.WIFI_STATE_DISABLED)) {
                WifiManager.WIFI_STATE_DISABLED -> {
                    storageState.setPlaying(false)
                    need = true
                }
                WifiManager.WIFI_STATE_ENABLED -> {
                    storageState.setPlaying(true)
                    need = true
                }
            }
            if (need) {
                scheduleNotify(StringDecoder.decode(""))
            }
        }

        fun register(context: Context) {
            val wifi = context.applicationContext.getSystemService(WifiManager::class.java)
            // A null WifiManager counts as disabled.
            storageState.setPlaying(wifi?.isWifiEnabled == true)

            val intentFilter = IntentFilter()
            intentFilter.addAction(StringDecoder.decode(""))
            context.registerReceiver(this, intentFilter)
        }
    }

    private val bluetoothReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Unlike the other receivers this one never uses the context, so it checks only the
            // intent.
            intent ?: return
            if (intent.action != StringDecoder.decode("")) {
                return
            }
            var need = false
            // The ERROR default matches neither branch, so an intent without the state extra
            // changes nothing.
            when (intent.getIntExtra(
                StringDecoder.decode(""),
                BluetoothAdapter.ERROR
            )) {
                BluetoothAdapter.STATE_OFF -> {
                    storageState.setLocked(false)
                    need = true
                }
                BluetoothAdapter.STATE_ON -> {
                    storageState.setLocked(true)
                    need = true
                }
            }
            if (need) {
                scheduleNotify(StringDecoder.decode(""))
            }
        }

        fun register(context: Context) {
            // A device with no default adapter is seeded as false.
            storageState.setLocked(BluetoothAdapter.getDefaultAdapter()?.isEnabled == true)

            val intentFilter = IntentFilter()
            intentFilter.addAction(StringDecoder.decode(""))
            context.registerReceiver(this, intentFilter)
        }
    }

    private fun initTelephony(context: Context) {
        // Without a TelephonyManager the seed and the listener are both skipped.
        val telephonyManager = context.getSystemService(TelephonyManager::class.java)
            ?: return
        storageState.setVisible(try {
            // Calls a no-argument declared method by reflection; a null or non-Boolean result and
            // any exception all become false.
            val method = TelephonyManager::class.java
                .getDeclaredMethod(StringDecoder.decode(""))
            val enabled = method.invoke(telephonyManager) as? Boolean
            enabled == true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        })

        telephonyManager.listen(object : PhoneStateListener() {
                override fun onDataConnectionStateChanged(state: Int) {
                    super.onDataConnectionStateChanged(state)
                    // Other connection states are ignored; for these two the method is called
                    // again rather than mapping the state directly.
                    if (state == TelephonyManager.DATA_DISCONNECTED
                        || state == TelephonyManager.DATA_CONNECTED) {
                        val newState = try {
                            val method = TelephonyManager::class.java
                                .getDeclaredMethod(StringDecoder.decode(""))
                            val enabled = method.invoke(telephonyManager) as? Boolean
                            enabled == true
                        } catch (e: Exception) {
                            e.printStackTrace()
                            false
                        }
                        storageState.setVisible(newState)
                        // A false result updates storageState but posts no event, so listeners
                        // learn of it only through a later notification or snapshot.
                        if (newState) {
                            scheduleNotify(StringDecoder.decode(""))
                        }
                    }
                }
            },
            PhoneStateListener.LISTEN_DATA_CONNECTION_STATE
        )
    }
}
