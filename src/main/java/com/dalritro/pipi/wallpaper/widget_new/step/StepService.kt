/*
 * Runs as a started-only service (onBind returns null). It registers itself for the step-counter
 * sensor in onCreate and unregisters in onDestroy. Each reading is passed to
 * StepCounter.onSensorSteps as an Int.
 */
package com.dalritro.pipi.wallpaper.widget_new.step

import android.app.Service
import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.IBinder
import unnamed.StepCounter

/**
 * 计步服务：监听计步传感器，把读数交给 [StepCounter]
 */
class StepService : Service(), SensorEventListener {

    private val sensorManager by lazy { getSystemService(Context.SENSOR_SERVICE) as SensorManager }

    override fun onCreate() {
        super.onCreate()
        // Without a step-counter sensor this returns early, so the service keeps running but never
        // registers or reports.
        val sensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER) ?: return
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL)
    }

    override fun onSensorChanged(event: SensorEvent) {
        // values[0] is a float, and toInt() drops any fraction.
        StepCounter.onSensorSteps(event.values[0].toInt())
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}

    override fun onDestroy() {
        sensorManager.unregisterListener(this)
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? = null
}
