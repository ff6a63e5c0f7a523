/*
 * An open WebView subclass; @JvmOverloads gives Java both the one- and two-argument constructors.
 */
package com.talratra.guang.pack.view

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

open class ObservableWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    WebView(context, attrs)
