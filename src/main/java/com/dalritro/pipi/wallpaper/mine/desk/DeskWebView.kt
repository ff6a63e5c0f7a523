/*
 * Hosts a web page in a WebView inflated from a layout into this FrameLayout, with a no-network
 * view layered in the same layout. setupWebView must be called before anything shows. It stores
 * the listener and applies JavaScript, zoom and multi-window settings. It also attaches a chrome
 * client that opens popups in new WebViews and shows alerts as dialogs, registers a JavaScript
 * interface that carries the listener, and loads the url. Every child view is reached through
 * getCachedView, which keeps each lookup in viewCache until clearViewCache empties it.
 */
package com.dalritro.pipi.wallpaper.mine.desk

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.os.Message
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout

import androidx.constraintlayout.widget.ConstraintLayout

import com.dalritro.pipi.wallpaper.R

import unnamed.HostAppConfig
import unnamed.DeskWebListener
import unnamed.DeskWebViewClient
import unnamed.StringDecoder
import unnamed.VipJsInterface

class DeskWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    val viewCache: MutableMap<Int, View> = mutableMapOf()
    /**
     * Chosen once, when the view is constructed, from the testing flag in HostAppConfig. The first
     * load and the no-network retry both use this same value.
     */
    private val url = if (HostAppConfig.isTesting()) StringDecoder.decode("") else StringDecoder.decode("")
    private var callback: DeskWebListener? = null

    init {
        inflateLayout()
    }

    private fun inflateLayout() {
        // Inflating with a null parent means the root's own layout params from the XML are not
        // applied before addView attaches it.
        addView(LayoutInflater.from(context).inflate(R.layout.layout_wallpaper_web_view, null))
    }

    /**
     * Calling this again replaces both clients and the stored listener, and registers the
     * JavaScript interface again with a new VipJsInterface.
     */
    fun setupWebView(listener: DeskWebListener?) {
        callback = listener
        (getCachedView(R.id.seahorseWebview) as WebView).settings.apply {
            javaScriptEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
            useWideViewPort = true
            loadWithOverviewMode = true
            setSupportZoom(true)
            builtInZoomControls = true
            displayZoomControls = false
            loadsImagesAutomatically = true
            cacheMode = WebSettings.LOAD_DEFAULT
            setSupportMultipleWindows(true)
        }
        (getCachedView(R.id.seahorseWebview) as WebView).webViewClient = DeskWebViewClient()
        (getCachedView(R.id.seahorseWebview) as WebView).webChromeClient = object : WebChromeClient() {
            // Builds a WebView with the same settings and hands it back through the
            // WebViewTransport in resultMsg. Sending the message lets WebView load the new window
            // into it, and returning true reports that a window was created. The new view is not
            // added to any layout here, and a null resultMsg throws.
            override fun onCreateWindow(
                view: WebView?,
                isDialog: Boolean,
                isUserGesture: Boolean,
                resultMsg: Message?
            ): Boolean {
                val newWebView = WebView(context)
                newWebView.settings.apply {
                    javaScriptEnabled = true
                    javaScriptCanOpenWindowsAutomatically = true
                    useWideViewPort = true
                    loadWithOverviewMode = true
                    setSupportZoom(true)
                    builtInZoomControls = true
                    displayZoomControls = false
                    loadsImagesAutomatically = true
                    cacheMode = WebSettings.LOAD_DEFAULT
                    setSupportMultipleWindows(true)
                }
                // Reusing this client means popups opened from the popup are handled the same way.
                newWebView.webChromeClient = this
                val transport = resultMsg!!.obj as WebView.WebViewTransport
                transport.webView = newWebView
                resultMsg.sendToTarget()
                return true
            }
            override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
                AlertDialog.Builder(view!!.context)
                    .setMessage(message)
                    .setCancelable(true)
                    .show()
                // The alert is confirmed as soon as the dialog shows, so page script goes on
                // without waiting for the user. Returning true suppresses the default alert.
                result!!.confirm()
                return true
            }
        }
        (getCachedView(R.id.seahorseWebview) as WebView).addJavascriptInterface(VipJsInterface().also { it.listener = listener }, StringDecoder.decode(""))
        (getCachedView(R.id.clNoNetRoot) as ConstraintLayout).setOnClickListener {
            (getCachedView(R.id.clNoNetRoot) as ConstraintLayout).visibility = View.GONE
            (getCachedView(R.id.seahorseWebview) as WebView).loadUrl(url)
        }
        (getCachedView(R.id.seahorseWebview) as WebView).loadUrl(url)
    }

    /**
     * Returns true when it used the back press to go back in WebView history, also hiding the
     * no-network view. False leaves the press to the caller.
     */
    fun handleBackPress(): Boolean {
        if ((getCachedView(R.id.seahorseWebview) as WebView).canGoBack()) {
            (getCachedView(R.id.clNoNetRoot) as ConstraintLayout).visibility = View.GONE
            (getCachedView(R.id.seahorseWebview) as WebView).goBack()
            return true
        }
        return false
    }

    private fun closeActivity() {
        (context as Activity).finish()
    }

    fun clearViewCache() {
        // After clearing, the next getCachedView call runs findViewById again for each id.
        viewCache.clear()
    }

    // Looks the view up once and keeps it in the cache; views that are not found are not cached.
    fun getCachedView(viewId: Int): View? {
        // The return inside the getOrPut lambda leaves the function before anything is stored, so
        // a missing id is looked up again on the next call.
        return viewCache.getOrPut(viewId) { findViewById(viewId) ?: return null }
    }
}
