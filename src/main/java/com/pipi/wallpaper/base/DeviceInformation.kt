/*
 * Collects device details as strings: a random id created once and kept in MmkvStore, the Android
 * ID, the model, the screen size and the network type. getDeviceInfo bundles these with brand and
 * OS release into one JSON string. deviceId and getUid return the same value as getDeviceId.
 * getImei and getOaid always return an empty string.
 */
package com.pipi.wallpaper.base

import android.annotation.SuppressLint
import android.os.Build
import android.provider.Settings
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.Utils
import org.json.JSONObject
import unnamed.MmkvStore
import unnamed.StringDecoder
import java.util.UUID

/**
 * 设备信息：设备标识、型号、屏幕与网络
 */
object DeviceInformation {
    private val deviceIdKey = StringDecoder.decode("")

    /** 首次使用时生成并保存的设备标识 */
    fun getDeviceId(): String {
        var id = MmkvStore.getString(deviceIdKey)
        // An empty value means nothing is stored yet. A new random UUID is saved here, and later
        // calls read it back from the store.
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString()
            MmkvStore.putString(deviceIdKey, id)
        }
        return id
    }

    fun deviceId(): String = getDeviceId()

    fun getUid(): String = getDeviceId()

    @SuppressLint("HardwareIds")
    fun getAndroidId(): String =
        Settings.Secure.getString(Utils.getApp().contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    /** 系统不再向应用提供 IMEI */
    fun getImei(): String = ""

    fun imei(): String = getImei()

    /** 未接入移动安全联盟 OAID 服务 */
    fun getOaid(): String = ""

    fun getModel(): String = Build.MODEL ?: ""

    /**
     * Width, then height, joined by an x, e.g. 1080x2400.
     */
    fun getScreenInfo(): String = "${ScreenUtils.getScreenWidth()}x${ScreenUtils.getScreenHeight()}"

    fun getNetworkType(): String = NetworkUtils.getNetworkType().name

    /**
     * Each call builds a new JSONObject, so the values reflect the moment of the call. The network
     * field is the enum constant name.
     */
    fun getDeviceInfo(): String = JSONObject()
        .put("deviceId", getDeviceId())
        .put("androidId", getAndroidId())
        .put("model", getModel())
        .put("brand", Build.BRAND ?: "")
        .put("osVersion", Build.VERSION.RELEASE ?: "")
        .put("screen", getScreenInfo())
        .put("network", getNetworkType())
        .toString()
}
