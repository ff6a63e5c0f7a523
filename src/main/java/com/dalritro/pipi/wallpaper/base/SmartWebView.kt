/*
 * Wraps a WebView, inflated from a layout inside a RelativeLayout, and sets it up for JavaScript,
 * zoom and multiple windows. It also turns the back key into web history navigation. Construction
 * runs inflation, then WebView setup, then key-listener registration, and the setup step needs
 * webView to be found already. The public methods pass their calls to webView, and when it is null
 * they do nothing or return false.
 */
package com.dalritro.pipi.wallpaper.base

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.RelativeLayout

import androidx.annotation.NonNull
import androidx.core.view.ViewCompat

import com.dalritro.pipi.wallpaper.R

import unnamed.HostAppConfig

class SmartWebView<E> @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : RelativeLayout(context, attrs),
    View.OnKeyListener, ViewCompat.OnUnhandledKeyEventListenerCompat {
    /**
     * Stays null until initView finds R.id.wb in the inflated layout, so every use goes through a
     * safe call.
     */
    var webView: WebView? = null

    private fun createWebChromeClient(): WebChromeClient {
        return WebChromeClient()
    }

    // API 28+ delivers unhandled key events through ViewCompat; older versions use a plain key listener.
    private fun registerKeyListener() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            ViewCompat.addOnUnhandledKeyEventListener(this, this)
        } else {
            this.setOnKeyListener(this)
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        webView?.apply {
            webViewClient = createWebViewClient()
            webChromeClient = createWebChromeClient()
            settings.apply {
                configureSettings(this)
            }
            // Page-content debugging follows the host app's debug flag, and this static setting
            // applies to every WebView in the process.
            WebView.setWebContentsDebuggingEnabled(HostAppConfig.isDebug())
        }
    }

    private fun configureSettings(settings: WebSettings) {
        settings.javaScriptEnabled = true
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        settings.setSupportZoom(true)
        settings.builtInZoomControls = true
        // Pinch zoom stays available while the on-screen zoom buttons are hidden.
        settings.displayZoomControls = false
        settings.loadsImagesAutomatically = true
        settings.cacheMode = WebSettings.LOAD_DEFAULT
        settings.setSupportMultipleWindows(true)
    }

    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.layout_smart_web_view, this)
        webView = findViewById(R.id.wb)
    }

    /**
     * Order matters here: setupWebView and the back handling both need the webView that initView
     * assigns.
     */
    init {
        initView()
        setupWebView()
        registerKeyListener()
    }

    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        return handleBackKey(event)
    }

    override fun onUnhandledKeyEvent(v: View, event: KeyEvent): Boolean {
        return handleBackKey(event)

    }

    // Consumes the back key only when the web view has history to go back to.
    private fun handleBackKey(event: KeyEvent?): Boolean {
        if (event != null && event.keyCode == KeyEvent.KEYCODE_BACK) {
            if (canGoBack()) {
                goBack()
                return true
            }
        }
        // Returning false lets the key pass on to other handlers, for example when the page has no
        // history.
        return false
    }

    private fun createWebViewClient(): WebViewClient {
        return WebViewClient()
    }

    fun goBack() {
        webView?.goBack()
    }

    fun canGoBack(): Boolean {
        // Returns false when webView is null, so back handling falls through.
        return webView?.canGoBack() ?: false
    }

    fun loadUrl(url: String) {
        webView?.loadUrl(url)
    }

    @SuppressLint("JavascriptInterface")
    fun <T> addJsInterface(@NonNull any: Any, @NonNull name: String) {
        webView?.addJavascriptInterface(any, name)
    }

}
