/*
 * Shows a percentage-labelled seek bar for background transparency. User moves are passed to an
 * AlphaChangeListener, while applyAlpha moves the bar silently by setting outCall, which the
 * progress callback consumes once. Releasing the bar records a tracking event, and child views are
 * found through a per-instance id cache.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import unnamed.EventTracker
import unnamed.StringDecoder

class BackgroundAlphaView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    private var listener: AlphaChangeListener? = null
    val viewCache: MutableMap<Int, View> = mutableMapOf()
    /**
     * One-shot guard: while true, the next progress callback is treated as coming from applyAlpha
     * and must not reach the listener.
     */
    var outCall = false

    /**
     * Inflation must come first, because setupSeekBar finds the SeekBar among the inflated
     * children and its cast would fail on null.
     */
    init {
        inflateLayout()
        setupSeekBar()
    }

    private fun setupSeekBar() {
        (findViewCached(R.id.progress) as SeekBar).setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                (findViewCached(R.id.progressDisplay) as TextView).text = "${progress}%"
                if (outCall) {
                    outCall = false
                    return
                }
                listener?.onAlphaChanged(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // Logs the final progress, using 0 if seekBar is null and empty text when the
                // unlock info or its fields are missing.
                EventTracker.track(StringDecoder.decode(""), EventTracker.buildEvent(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), position = seekBar?.progress?:0, source = WidgetDetailAct.getUnlockInfo()?.weakAct?.get()?.buildTipText()?:""
                    , widgetCode = WidgetDetailAct.getUnlockInfo()?.currentWidgetCode?:""))
            }
        })
    }

    private fun inflateLayout() {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_customization_background_transparent, this)
    }

    fun getLayoutHeight(): Int = context.resources.getDimensionPixelOffset(R.dimen.pipi_dp_50)

    fun setListeners(listener: AlphaChangeListener) {
        this.listener = listener
    }

    fun applyAlpha(alpha: EditConfig.Alpha) {
        // Set before moving the bar, so the resulting callback resets the flag and skips the
        // listener.
        outCall = true
        (findViewCached(R.id.progress) as SeekBar).progress = alpha.alpha
    }

    // Looks up a child view by id; only views that were found are cached.
    fun findViewCached(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    interface AlphaChangeListener {
        fun onAlphaChanged(progress: Int)
    }
}
