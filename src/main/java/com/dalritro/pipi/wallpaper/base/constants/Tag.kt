/*
 * Sends debug messages to Logcat at info level, and optionally as a short toast, only while
 * AppConfig.isDebug is true; in any other build every call does nothing. Each public function ends
 * up in log and differs only in which tag it passes. infoTag and tagInfo never pass showToast, so
 * they can never toast.
 */
package com.dalritro.pipi.wallpaper.base.constants

import android.util.Log
import com.blankj.utilcode.util.ToastUtils
import unnamed.AppConfig
import unnamed.StringDecoder

object Tag {
    val instance: Tag get() = this

    private val defaultLogTag = StringDecoder.decode("")
    private val printTag = StringDecoder.decode("")
    private val infoTag = StringDecoder.decode("")
    private val defaultTag = StringDecoder.decode("")

    fun log(message: String, tag: String = defaultLogTag, showToast: Boolean = false) {
        if (AppConfig.isDebug){
            Log.i(tag, message)
            if (showToast){
                ToastUtils.showShort(message, *arrayOf<Any>())
            }
        }
    }

    fun info(message: String, showToast: Boolean = false) {
        log(message, infoTag, showToast)
    }

    fun infoTag(message: String, tag: String = infoTag) = log(message, tag)

    fun tagInfo(message: String) = info(message)

    fun print(message: String, tag: String = printTag, showToast: Boolean = false) {
        log(message, tag, showToast)
    }

}
