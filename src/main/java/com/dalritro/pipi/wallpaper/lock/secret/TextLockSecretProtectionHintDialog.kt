/*
 * A bottom popup that records a tracking event on creation and wires three buttons. Close only
 * dismisses. goOnSetting records an event and dismisses. quitSetting records an event, runs the
 * listeners callback, and then dismisses, so the callback fires only on that path.
 */
package com.dalritro.pipi.wallpaper.lock.secret

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import unnamed.EventTracker
import unnamed.StringDecoder

class TextLockSecretProtectionHintDialog(
    context: Activity,
    val listeners: () -> Unit
) : BaseBottomPopupView(context) {

    /**
     * Only click and content vary between calls; content defaults to a decoded constant.
     */
    private fun track(
        click: String,
        content: String = StringDecoder.decode("")
    ) {
        EventTracker.postEvent(
            StringDecoder.decode(""),
            EventTracker.createEventParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                click,
                content
            )
        )
    }

    val viewCache = mutableMapOf<Int, View>()
    fun clearViewCache() {
        viewCache.clear()
    }
    /**
     * Misses are not cached, so a missing id is looked up again on each call.
     */
    fun findViewCached(i: Int): View? {
        var target = viewCache[i];
        if (target == null) {
            target = this.findViewById<View?>(i)
            if (target != null) {
                viewCache[i] = target;
            } else {
                return null;
            }
        }
        return target;
    }
    /**
     * The casts in setupClickListeners throw if close, goOnSetting or quitSetting is absent from
     * the layout.
     */
    override fun onCreate() {
        track("", StringDecoder.decode(""))
        setupClickListeners()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_text_lock_secret_protection_hint
    }

    private fun setupClickListeners() {
        (findViewCached(R.id.close) as ImageView).setOnClickListener {
            dismiss()
        }
        (findViewCached(R.id.goOnSetting) as TextView).setOnClickListener {
            track(StringDecoder.decode(""))
            dismiss()
        }
        (findViewCached(R.id.quitSetting) as TextView).setOnClickListener {
            track(StringDecoder.decode(""))
            // The callback runs while the popup is still showing, before dismiss.
            listeners.invoke()
            dismiss()
        }
    }
}
