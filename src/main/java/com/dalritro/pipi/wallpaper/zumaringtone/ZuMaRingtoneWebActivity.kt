/*
 * Shows a web page in a full-screen activity whose URL is built from a base address, an optional
 * Base64-encoded remote config payload, and either a remote extra parameter or the device id.
 * initView sends a launch report, reads the launch flag, pads the container and attaches the web
 * view. Back key presses go to the web view first. Only when it does not consume them does the
 * activity's back handling run, which refreshes remote config and may open the VIP screen.
 */
package com.dalritro.pipi.wallpaper.zumaringtone

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import com.pipi.wallpaper.base.DeviceInformation
import com.dalritro.pipi.wallpaper.base.BaseVBActivity
import com.dalritro.pipi.wallpaper.databinding.ActivityZumaRingtoneWebBinding
import com.dalritro.pipi.wallpaper.vip.VipActivityManage
import com.dalritro.pipi.wallpaper.web.WallpaperWebView
import kotlinx.coroutines.launch
import org.json.JSONObject
import unnamed.CharsetHolder
import unnamed.EventTracker as EventReporter
import unnamed.RemoteConfig
import unnamed.ReportClient
import unnamed.ResponseHandler
import unnamed.StringDecoder
import unnamed.UrlProvider

class ZuMaRingtoneWebActivity : BaseVBActivity<ActivityZumaRingtoneWebBinding, ViewModel>() {

    /**
     * Read from the launch intent in initView; when true, it suppresses the VIP screen on back.
     */
    private var extraFlag = false

    private lateinit var webView: WallpaperWebView

    companion object Launcher {
        private val EXTRA_FLAG = StringDecoder.decode("")

        /**
         * The flag defaults to false, so callers that omit it get the VIP check on back.
         */
        fun start(context: Context, flag: Boolean = false) {
            val intent = Intent(context, ZuMaRingtoneWebActivity::class.java)
            intent.putExtra(StringDecoder.decode(""), flag)
            context.startActivity(intent)
        }
    }

    private fun sendLaunchReport() {
        val payload = JSONObject().apply {
            put(StringDecoder.decode(""), StringDecoder.decode(""))
            put(StringDecoder.decode(""), 1)
        }
        // Both callbacks are empty, so the report's success or failure never affects the screen.
        ReportClient().send(payload, object : ResponseHandler.ReportCallback {
            override fun onSuccess(json: JSONObject?) {
            }
            override fun onError(json: JSONObject?) {
            }
        })
    }

    override fun initView(savedInstanceState: Bundle?) {
        sendLaunchReport()
        extraFlag = intent.getBooleanExtra(EXTRA_FLAG, false)

        // 按名称查到的尺寸资源设置顶部内边距
        val resourceId = resources.getIdentifier(
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode("")
        )
        // getIdentifier returns 0 when no resource matches, so the padding falls back to 0 instead
        // of throwing.
        val topPadding =
            if (resourceId > 0) resources.getDimensionPixelSize(resourceId) else 0
        binding.webViewFrameLayout.setPadding(0, topPadding, 0, 0)

        webView = WallpaperWebView(this)
        var baseUrl = UrlProvider.baseUrl()
        if (RemoteConfig.encodedPayload().isNotEmpty()) {
            // NO_WRAP keeps the Base64 output on one line, so no line breaks end up inside the
            // URL.
            val encodedPayload = android.util.Base64.encodeToString(
                RemoteConfig.encodedPayload().toByteArray(CharsetHolder.charset),
                android.util.Base64.NO_WRAP
            )
            baseUrl += StringDecoder.decode("") + encodedPayload
        }
        val extraParam = RemoteConfig.extraParam()
        // If extraParam is empty, for example when the remote value is unset, the device id is
        // appended instead, so exactly one of the two always ends the URL.
        val finalUrl = baseUrl + if (extraParam.isNotEmpty()) {
            StringDecoder.decode("") + extraParam
        } else {
            StringDecoder.decode("") + DeviceInformation.deviceId()
        }
        webView.setUrl(finalUrl)
        binding.webViewFrameLayout.addView(webView)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        lifecycleScope.launch {
            RemoteConfig.fetchConfig()
            // The config is fetched first so the check uses fresh values. The event and VIP screen
            // fire only if the check is off and the activity was not started with flag true.
            if (!RemoteConfig.checkEnabled() && !extraFlag) {
                EventReporter.report(
                    StringDecoder.decode(""),
                    EventReporter.buildEventData(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                    )
                )
                VipActivityManage.show(this@ZuMaRingtoneWebActivity, null, true)
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // When the web view reports that it handled the key, the activity skips super, so
            // onBackPressed is not reached.
            if (webView.handleBackPress()) return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    override val viewCache = mutableMapOf<Int, View>()

    override fun findCachedViewById(resId: Int): View? {
        return viewCache.getOrPut(resId) {
            // Returning null from inside getOrPut exits the whole method before anything is
            // stored. Missing ids are therefore never cached and are looked up again on each call.
            findViewById<View>(resId) ?: return null
        }
    }
}
