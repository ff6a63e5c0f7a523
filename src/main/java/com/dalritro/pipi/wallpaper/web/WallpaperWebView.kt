/*
 * Wraps a WebView and a retry overlay, inflated from one layout, in a reusable frame, and shows
 * that overlay when a main-frame load fails. Callers load a page through setUrl or
 * loadUrlWithHeaders, which store the address in url. The WebViewClient error callbacks raise the
 * shared loadFailed flag, and onPageFinished turns it into a visible overlay only when the
 * finished address matches the stored one. Tapping the overlay hides it and reloads the stored
 * address, while handleBackPress lets the host walk back through WebView history. Links with one
 * particular scheme and all downloads are sent out to intents, and SSL errors are answered through
 * a dialog.
 */
package com.dalritro.pipi.wallpaper.web

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout

import androidx.annotation.RequiresApi
import androidx.constraintlayout.widget.ConstraintLayout

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag

import kotlinx.android.synthetic.main.layout_wallpaper_web_view.view.*

import unnamed.StringDecoder

class WallpaperWebView : FrameLayout {

    /**
     * Holds the last address given to setUrl or loadUrlWithHeaders; it is both the retry target
     * and the value onPageFinished compares against.
     */
    private var url = StringDecoder.decode("")
    /**
     * Set by the error callbacks and cleared only in onPageFinished when the overlay is shown, so
     * a failure stays pending until a page with the stored address finishes.
     */
    private var loadFailed = false

    /**
     * Every constructor ends in initViews, so the layout is inflated and the WebView configured
     * whichever constructor is used.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        this.initViews()
    }

    constructor(
        context: Context, attrs: AttributeSet, defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        this.initViews()
    }

    constructor(
        context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        this.initViews()
    }

    @SuppressLint("NewApi")
    constructor(context: Context) : super(context) {
        this.initViews()
    }

    /**
     * The context must be an Activity; any other context makes this cast throw ClassCastException.
     */
    private fun finishActivity() {
        (context as Activity).finish()
    }

    private fun initViews() {
        // Inflating with a null parent and then adding without params gives the child FrameLayout
        // default params, which fill this view in both directions.
        addView(
            LayoutInflater.from(context).inflate(R.layout.layout_wallpaper_web_view, null)
        )
        // setupWebView reaches seahorseWebview and clNoNetRoot through synthetic view accessors,
        // so it must run after the layout has been added.
        setupWebView()
    }

    private fun setupWebView() {
        seahorseWebview.settings.javaScriptEnabled = true
        seahorseWebview.settings.javaScriptCanOpenWindowsAutomatically = true

        seahorseWebview.settings.mixedContentMode =
            WebSettings.MIXED_CONTENT_NEVER_ALLOW
        seahorseWebview.settings.loadWithOverviewMode = true
        seahorseWebview.settings.domStorageEnabled = true
        seahorseWebview.settings.blockNetworkImage = false
        seahorseWebview.settings.useWideViewPort = true
        seahorseWebview.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String) {
                super.onPageFinished(view, url)
                if (loadFailed && url == this@WallpaperWebView.url) {
                    loadFailed = false
                    clNoNetRoot.visibility = View.VISIBLE
                }
            }

            @RequiresApi(Build.VERSION_CODES.M)
            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
                //M 及 M 以上才能使用：Android 6.0
                if (request.isForMainFrame) {
                    //判断当前发生错误的 URL 是否为当前浏览页面
                    loadFailed = true
                }
            }

            override fun onReceivedHttpError(
                view: WebView?,
                request: WebResourceRequest?,
                errorResponse: WebResourceResponse?
            ) {
                super.onReceivedHttpError(view, request, errorResponse)
                //M 及 M 以上才能使用：Android 6.0
                if (request?.isForMainFrame == true) {
                    //判断当前发生错误的 URL 是否为当前浏览页面
                    loadFailed = true
                }

            }

            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler,
                error: SslError?
            ) {
                // Both buttons and the back key call handler.cancel(), so the load that hit the
                // SSL error does not go on.
                var builder =
                    AlertDialog.Builder(context)
                var alertDialog: AlertDialog? = null
                builder.setMessage(StringDecoder.decode(""))
                builder.setPositiveButton(
                    StringDecoder.decode("")
                ) { dialog, which -> handler.cancel() }
                builder.setNegativeButton(
                    StringDecoder.decode("")
                ) { dialog, which -> handler.cancel() }
                builder.setOnKeyListener { dialog, keyCode, event ->
                    if (event.action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                        handler.cancel()
                        dialog.dismiss()
                        return@setOnKeyListener true
                    }
                    return@setOnKeyListener false
                }
                alertDialog = builder.create()
                alertDialog.show()
            }

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                Tag.infoTag(StringDecoder.decode("") + request?.url)
                // Matching links are handed to another app through an intent, and returning true
                // stops the WebView from loading them; all other links fall back to the default
                // behaviour.
                if (request?.url?.scheme == StringDecoder.decode("")) {
                    val intent = Intent(StringDecoder.decode(""), request!!.url)
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when context is not an
                    // Activity.
                    intent.flags = (Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent)
                    return true
                } else
                    return super.shouldOverrideUrlLoading(view, request)
            }

            // This older callback has no main-frame check, so any error it reports marks the load
            // as failed.
            override fun onReceivedError(
                view: WebView?,
                errorCode: Int,
                description: String?,
                failingUrl: String?
            ) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                loadFailed = true
            }
        }
        seahorseWebview.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView, title: String) {
                super.onReceivedTitle(view, title)
            }
        }

        // Each download is passed to openDownloadUrl, which uses only the URL and ignores the user
        // agent, disposition, MIME type and length.
        seahorseWebview.setDownloadListener{ url, userAgent, contentDisposition, mimetype, contentLength -> openDownloadUrl(url, userAgent, contentDisposition, mimetype, contentLength)
        }

        //点击重试
        clNoNetRoot.setOnClickListener {
            clNoNetRoot.visibility = View.GONE
            // The overlay is hidden first, so it appears again only if this reload also fails.
            seahorseWebview.loadUrl(url)
        }
    }

    private fun openDownloadUrl(url: String?, userAgent: String?, contentDisposition: String?, mimetype: String?, contentLength: Long) {
        Tag.infoTag(StringDecoder.decode("") + url)
        val viewIntent = Intent(StringDecoder.decode(""), Uri.parse(url))
        viewIntent.flags = (Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(viewIntent)
    }

    fun setUrl(url: String) {
        this.url = url
        seahorseWebview.loadUrl(this.url)
    }

    /**
     * Returns true only when the WebView had history and went back, so the host can skip its own
     * back handling; the overlay is hidden because it belonged to the page being left.
     */
    fun handleBackPress(): Boolean {
        var back = false
        if (seahorseWebview.canGoBack()) {
            back = true
            clNoNetRoot.visibility = View.GONE
            seahorseWebview.goBack()
        }
        return back
    }

    /**
     * Stores the address just as setUrl does, so retry and the onPageFinished comparison use this
     * address.
     */
    fun loadUrlWithHeaders(url: String, headerMap: Map<String, String>) {
        this.url = url
        seahorseWebview.loadUrl(this.url, headerMap)
    }
}
