/*
 * Screen that shows a titled web page. start puts a URL and a title into the intent, and
 * initOnCreate reads both back to fill the title bar and load the page. Each WebInfo entry bundles
 * a fixed URL and title for the start overload that takes one.
 */
package com.dalritro.pipi.wallpaper.web

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import unnamed.StringDecoder

/**
 * 网页：协议、隐私政策与活动页
 */
class WebViewActivity : BaseActivity() {

    enum class WebInfo(val url: String, val title: String) {
        VIDEO_BELL(StringDecoder.decode(""), StringDecoder.decode(""))
    }

    companion object {
        private const val KEY_URL = "url"
        private const val KEY_TITLE = "title"

        fun start(context: Context, info: WebInfo) {
            start(context, info.url, info.title)
        }

        fun start(context: Context, url: String, title: String) {
            val intent = Intent(context, WebViewActivity::class.java)
                .putExtra(KEY_URL, url)
                .putExtra(KEY_TITLE, title)
            // A context that is not an Activity has no task to join, so Android requires the
            // new-task flag to start an activity from it.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_web_view

    override fun initOnCreate() {
        super.initOnCreate()
        findViewById<TextView>(R.id.tvTitle).text = intent.getStringExtra(KEY_TITLE)
        findViewById<WebView>(R.id.webView).apply {
            // A plain WebViewClient keeps link navigation inside this WebView instead of handing
            // it to another app.
            webViewClient = WebViewClient()
            loadUrl(intent.getStringExtra(KEY_URL) ?: "")
        }
    }
}
