/*
 * Shows a course page in a WebView. initOnCreate sets the title and configures the WebView,
 * including JavaScript and a JavaScript bridge. initData then loads a URL whose prefix depends on
 * the debug flag.
 */
package com.dalritro.pipi.wallpaper.widget

import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import kotlinx.android.synthetic.main.activity_widget_course.*
import unnamed.HostAppConfig
import unnamed.StringDecoder
import unnamed.WebJsInterface

class WidgetCourseAct : BaseActivity() {

    var jsInterfaceName = StringDecoder.decode("")

    var urlPrefix = StringDecoder.decode("")

    var altUrlPrefix = StringDecoder.decode("")

    var urlSuffix = StringDecoder.decode("")

    override fun initData() {
        super.initData()
        // Debug builds load urlPrefix + urlSuffix and other builds load altUrlPrefix + urlSuffix.
        val url = if (HostAppConfig.isDebug()) {
            urlPrefix + urlSuffix
        } else altUrlPrefix + urlSuffix
        mWebView.loadUrl(url)
    }

    override fun initViews() {
        super.initViews()
    }

    override fun initOnCreate() {
        super.initOnCreate()
        tvTitle.text = StringDecoder.decode("")
        initWebView()
    }

    private fun initWebView() {
        mWebView.webChromeClient = WebChromeClient()

        // Remote inspection of the WebView is turned on only when HostAppConfig reports a debug
        // build.
        WebView.setWebContentsDebuggingEnabled(HostAppConfig.isDebug())
        val settings = mWebView.settings
        settings.javaScriptEnabled = true
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.setAppCacheEnabled(true)
        settings.domStorageEnabled = true
        // Wide viewport and overview mode start the page zoomed out to fit the screen width.
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true

        settings.setSupportZoom(true)
        settings.builtInZoomControls = true
        // Pinch zoom works, but no on-screen zoom buttons are shown.
        settings.displayZoomControls = false

        settings.loadsImagesAutomatically = true
        // 缓存模式设置
        settings.cacheMode = WebSettings.LOAD_DEFAULT
        settings.setSupportMultipleWindows(false)
        // Page scripts can call WebJsInterface under jsInterfaceName, so that var must be set
        // before initWebView runs.
        mWebView.addJavascriptInterface(WebJsInterface(), jsInterfaceName)
    }

    override fun getLayoutId() = R.layout.activity_widget_course
}
