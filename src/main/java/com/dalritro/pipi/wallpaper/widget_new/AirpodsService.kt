/*
 * Listens for two broadcast actions for as long as the service exists and passes them to
 * AirpodsManager. onCreate starts MyForegroundService and registers the inner receiver on the
 * application context, and onDestroy unregisters that same instance. When the first action
 * arrives, the BluetoothDevice extra goes to onDeviceConnected. When the second arrives, the
 * manager is released.
 */
package com.dalritro.pipi.wallpaper.widget_new

import android.app.Service
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.IBinder
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.base.MyForegroundService
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget_new.utils.airpods.AirpodsManager
import unnamed.StringDecoder

/**
 * Airpods连接监听服务
 */
class AirpodsService: Service() {

    /**
     * A single receiver instance is kept so that the object registered in onCreate is the one
     * unregistered in onDestroy, since unregistering a receiver that was never registered throws.
     */
    private val connectReceiver = BluetoothConnectReceiver()

    override fun onCreate() {
        super.onCreate()
        MyForegroundService.start(this)
        // Registration uses the application context rather than the service, so removal in
        // onDestroy must go through MainApplication.application as well.
        MainApplication.application.registerReceiver(connectReceiver, IntentFilter().apply {
            addAction(StringDecoder.decode(""))
            addAction(StringDecoder.decode(""))
        })
        Tag.infoTag(StringDecoder.decode(""))
    }

    override fun onDestroy() {
        super.onDestroy()
        MainApplication.application.unregisterReceiver(connectReceiver)
        Tag.infoTag(StringDecoder.decode(""))
    }

    /**
     * The service is only started, never bound, so it returns null to refuse binding.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        return super.onStartCommand(intent, flags, startId)
    }

    inner class BluetoothConnectReceiver:BroadcastReceiver(){
        override fun onReceive(context: Context?, intent: Intent?) {
            intent?.action?.let {
                when(it){
                    StringDecoder.decode("") -> {
                        // If the device extra is missing, the broadcast is dropped and the manager
                        // is not notified.
                        val device = intent.getParcelableExtra<BluetoothDevice>(StringDecoder.decode(""))?: return
                        AirpodsManager.getInstance().onDeviceConnected(device)
                    }
                    // The first branch whose action matches wins, and any other action is ignored.
                    StringDecoder.decode("") -> {
                        AirpodsManager.getInstance().release()
                    }
                }
            }
        }

    }

}
