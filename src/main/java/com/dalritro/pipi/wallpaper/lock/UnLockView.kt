/*
 * Hosts the text-lock layout inside a clickable RelativeLayout. A posted setup step switches its
 * TextLockerView to unlock mode and routes taps on the layout itself to a logging handler. Child
 * lookups go through a cache keyed by id.
 */
package com.dalritro.pipi.wallpaper.lock

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode
import com.dalritro.pipi.wallpaper.textlock.widget.TextLockerView
import unnamed.StringDecoder

class UnLockView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RelativeLayout(context, attrs) {
    init {
        // Clickable, so taps on empty areas are consumed here and do not reach views underneath.
        isClickable = true
        LayoutInflater.from(context).inflate(R.layout.layout_text_un_lock_view, this)
        // Posted, so setup runs after the constructor has returned.
        post(::setupView)
    }

    private fun setupView() {
        onLayoutReady()
        setupLockerView()
        bindClickListener()
    }

    private fun onLayoutReady() {
    }

    private fun setupLockerView() {
        (findCachedView(R.id.textLockView) as TextLockerView).setMode(LockViewMode.UNLOCK)
    }

    private fun bindClickListener() {
        setOnClickListener(::onForgetPwdClick)
    }

    private fun onForgetPwdClick(view: View) {
        Tag.log(StringDecoder.decode(""))
    }

    val viewCache = mutableMapOf<Int, View>()

    fun findCachedView(id: Int): View? {
        // Only non-null lookups are cached; a missing id is searched again on every call. Cached
        // views stay until clearCache, even after they are removed from the tree.
        return viewCache[id] ?: findViewById<View>(id)?.also {
            viewCache[id] = it
        }
    }

    fun clearCache() {
        viewCache.clear()
    }
}
