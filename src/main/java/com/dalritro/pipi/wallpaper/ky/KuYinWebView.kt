/*
 * Wraps an inflated WebView in a RelativeLayout that loads web pages with JavaScript, DOM storage
 * and cookies enabled. The init block inflates the layout first, because the synthetic mWebView
 * reference that initWebView configures comes from that layout, and then installs the key
 * listener. Hosts register JS bridges with addJsInterface and open pages with loadUrl. Back
 * presses step through the page history before passing on to the host.
 */
package com.dalritro.pipi.wallpaper.ky

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.RelativeLayout
import androidx.annotation.NonNull
import androidx.core.view.ViewCompat
import com.dalritro.pipi.wallpaper.R
import kotlinx.android.synthetic.main.layout_kuyin_web_view.view.mWebView
import unnamed.HostAppConfig
import unnamed.StringDecoder

/**
 * 酷音网页容器。
 */
class KuYinWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RelativeLayout(context, attrs),
    View.OnKeyListener,
    ViewCompat.OnUnhandledKeyEventListenerCompat {
    /**
     * Both listener paths share handleBackKey, so back behaves the same on every API level.
     */
    override fun onUnhandledKeyEvent(v: View, event: KeyEvent): Boolean {
        return handleBackKey(event)
    }

    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        return handleBackKey(event)
    }

    init {

        inflateLayout()

        initWebView()

        setupKeyListener()
    }

    private fun inflateLayout() {

        LayoutInflater
            .from(context)
            .inflate(
                R.layout.layout_kuyin_web_view,
                this
            )
    }

    private fun setupKeyListener() {
        // Android P and later use the unhandled-key callback; older versions fall back to a plain
        // OnKeyListener on this view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            ViewCompat.addOnUnhandledKeyEventListener(this, this)
        } else {
            setOnKeyListener(this)
        }
    }

    private fun initWebView() {

        // A transparent color plus zero background alpha lets whatever sits behind the view show
        // through wherever the page draws nothing.
        mWebView.setBackgroundColor(Color.TRANSPARENT)
        mWebView.background.alpha = 0

        mWebView.webViewClient = createWebViewClient()

        mWebView.webChromeClient = createChromeClient()

        mWebView.setInitialScale(100)

        val settings = mWebView.settings

        configureSettings(settings)

        val cookieManager = CookieManager.getInstance()

        cookieManager.setAcceptCookie(true)

        // Third-party cookies must be enabled for each WebView; the global accept flag alone does
        // not cover them.
        cookieManager.setAcceptThirdPartyCookies(mWebView, true)

        mWebView.requestFocus()
        // Remote debugging of page content is on only when the host app reports a debug build.
        WebView.setWebContentsDebuggingEnabled(HostAppConfig.isDebug())
    }

    private fun createWebViewClient(): WebViewClient {
        return WebViewClient()
    }

    private fun createChromeClient(): WebChromeClient {
        return WebChromeClient()
    }

    private fun configureSettings(settings: WebSettings) {

        settings.javaScriptEnabled = true

        settings.useWideViewPort = true

        settings.loadWithOverviewMode = true

        settings.domStorageEnabled = true

        settings.setSupportMultipleWindows(true)
    }

    @SuppressLint("JavascriptInterface")
    fun addJsInterface(@NonNull ob: Any, @NonNull name: String) {
        mWebView.addJavascriptInterface(ob, name)
    }

    fun loadUrl(url: String) {

        val header = HashMap<String, String>()

        // The request carries one extra header, whose decoded name maps to the same URL that is
        // being loaded.
        header[StringDecoder.decode("")] = url
        mWebView?.loadUrl(url, header)
    }

    fun canGoBack(): Boolean {
        return mWebView?.canGoBack() == true
    }

    fun goBack() {
        mWebView?.goBack()
    }

    /**
     * Consumes the key only when it is back and the page has history to return to; returning false
     * lets the host handle back itself.
     */
    private fun handleBackKey(event: KeyEvent?): Boolean {
        if (event?.keyCode == KeyEvent.KEYCODE_BACK && canGoBack()) {
            goBack()
            return true
        }
        return false
    }
}
