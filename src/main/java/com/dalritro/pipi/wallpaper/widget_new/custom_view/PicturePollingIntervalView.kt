/*
 * Shows the chosen picture polling interval as a text label and lets the user change it by tapping
 * the view, which opens a dialog of fixed interval choices. setInterval keeps a reference to the
 * caller's config object and shows the name of the matching choice. A pick in the dialog writes
 * the chosen time back into that same object, updates the label, then notifies the listener.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import unnamed.DialogBuilder

class PicturePollingIntervalView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {
    /**
     * Null until setInterval is called; while null, a dialog pick still updates the label and
     * fires the listener but stores nothing.
     */
    private var interval: EditConfig.PicturePollingInterval? = null
    var listener: OnIntervalChangedListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_picture_polling_interval, this)
        setOnClickListener {
            showIntervalDialog(context, this, it)
        }
    }

    fun setInterval(interval: EditConfig.PicturePollingInterval) {
        this.interval = interval
        // Finds the choice whose time equals the stored value; if none matches, the label is
        // cleared to an empty string.
        val enum: PicturePollingIntervalDialog.PollingIntervalEnum? =
            PicturePollingIntervalDialog.PollingIntervalEnum.values().firstOrNull { e ->
                e.time == interval.interval
            }
        findViewById<TextView>(R.id.tvInterval)?.text = enum?.enumName ?: ""
    }

    companion object {

        private fun showIntervalDialog(context: Context, view: PicturePollingIntervalView, v: View?) {
            // Only an Activity context can host the dialog, so with any other context a tap does
            // nothing.
            val activity = context as? Activity ?: return
            DialogBuilder.Builder(activity)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setShowTitle(false)
                .setDimBehind(false)
                .setContentDialog(
                    PicturePollingIntervalDialog(context) { e ->
                        view.interval?.let {
                            it.interval = e.time
                        }
                        view.findViewById<TextView>(R.id.tvInterval)?.text = e.enumName
                        // Runs after the write-back, so the listener can read the new time from
                        // the config object.
                        view.listener?.onIntervalChanged()
                    }
                )
                .show()
        }
    }

    private val viewCache = mutableMapOf<Int, View>()

    @Suppress("UNCHECKED_CAST")
    fun <T : View> findCachedView(id: Int): T? {
        return viewCache[id] as? T
            ?: findViewById<T>(id)?.also { viewCache[id] = it }
    }

    fun clearCachedViews() {
        viewCache.clear()
    }

    interface OnIntervalChangedListener {
        fun onIntervalChanged()
    }
}
