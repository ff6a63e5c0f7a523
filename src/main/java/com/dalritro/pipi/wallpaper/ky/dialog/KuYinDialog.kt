/*
 * Shows a full-screen popup whose KuYinWebView loads a page addressed by the host app's cid and
 * the device uid, and relays that page's outcome to the supplied KuYinCallback. The page reports
 * back through a KuYinJsInject bridge: onText passes a JSON string to handleResult, and close only
 * dismisses the popup. Both hop to the main thread first. onShow records the display and tracks an
 * event, and onDismiss tracks another, so every dismissal path, including handleResult, produces
 * the dismiss event.
 */
package com.dalritro.pipi.wallpaper.ky.dialog

import android.annotation.SuppressLint
import android.app.Activity
import com.blankj.utilcode.util.GsonUtils
import com.pipi.wallpaper.base.DeviceInformation
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.expand.runOnMainThread
import com.dalritro.pipi.wallpaper.ky.KuYinJsInject
import com.dalritro.pipi.wallpaper.ky.KuYinWebView
import com.dalritro.pipi.wallpaper.ky.ResultBean
import unnamed.HostAppConfig
import unnamed.DialogShowRecorder
import unnamed.EventTracker
import unnamed.KuYinCallback
import unnamed.StringDecoder
import unnamed.TextListener

@SuppressLint("ViewConstructor")
class KuYinDialog(var activity: Activity, var kuYinCallback: KuYinCallback) :
    BaseFullScreenPopupView(activity) {

    override fun getImplLayoutId(): Int = R.layout.dialog_ku_yin

    /**
     * Lazy, so the URL is built once on first use in onCreate, and the same value is both logged
     * and loaded.
     */
    val url by lazy {
        if (HostAppConfig.isRelease())
            StringDecoder.decode("") + getCustomUUID()
        else
            StringDecoder.decode("") + getCustomUUID()
    }

    private fun getCustomUUID(): String {
        val cID: String = HostAppConfig.getCid()
        val uID: String = DeviceInformation.getUid()
        // For example, a cid of "a1" and a uid of "u9" give "a1_u9".
        return "${cID}_${uID}"
    }

    override fun onCreate() {
        super.onCreate()
        Tag.log(StringDecoder.decode("") + url)
        findViewById<KuYinWebView>(R.id.kyWb).loadUrl(url)
        // The bridge is registered under the decoded name passed as the last argument, and the
        // page calls its listener.
        findViewById<KuYinWebView>(R.id.kyWb).addJsInterface(KuYinJsInject().apply {
            listener = object : TextListener {
                override fun onText(text: String) {
                    Tag.log(StringDecoder.decode("") + text)
                    // Bridge callbacks may arrive off the UI thread, so dismissing and invoking
                    // the callback are posted to the main thread.
                    runOnMainThread {
                        handleResult(text)
                    }
                }

                override fun close() {
                    runOnMainThread {
                        closeDialog()
                    }
                }
            }
        }, StringDecoder.decode(""))

        doNothing()
    }

    override fun onShow() {
        super.onShow()
        DialogShowRecorder.record()
        EventTracker.track(
            eventCode = StringDecoder.decode(""),
            params = EventTracker.buildParams(
                page = StringDecoder.decode(""),
                module = StringDecoder.decode(""),
                state = StringDecoder.decode("")
            )
        )
    }

    override fun onDismiss() {
        super.onDismiss()
        EventTracker.track(
            eventCode = StringDecoder.decode(""),
            params = EventTracker.buildParams(
                page = StringDecoder.decode(""),
                module = StringDecoder.decode(""),
                action = StringDecoder.decode(""),
                state = StringDecoder.decode("")
            )
        )
    }

    private fun handleResult(result: String) {
        // The popup is dismissed before the JSON is parsed, so the callback runs while it is
        // already closing.
        dismiss()
        val resultBean = GsonUtils.fromJson(result, ResultBean::class.java)
        // Branches are checked in order and the first match wins. Any value matching none of the
        // three falls to else, so fail is also the default outcome.
        when (resultBean.result) {
            StringDecoder.decode("") -> {
                kuYinCallback.cancel()
            }

            StringDecoder.decode("") -> {
                kuYinCallback.success()
            }

            StringDecoder.decode("") -> {
                kuYinCallback.fail()
            }

            else -> {
                kuYinCallback.fail()
            }
        }
    }


    private fun closeDialog() {
        this@KuYinDialog.dismiss()
    }

    private fun doNothing() {

    }

}
