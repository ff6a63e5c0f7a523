/*
 * Shows a countdown split into hour, minute and second text views, inflating one of two layouts
 * chosen by the TimerText style attribute. Inflation runs in a posted runnable, and setTime posts
 * its update too. Because both go through the same queue, a time set right after construction is
 * applied after the layout exists. Looked-up child views stay cached in a map until clearViews
 * empties it.
 */
package com.dalritro.pipi.wallpaper.act.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import unnamed.StringDecoder

class TimerTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : RelativeLayout(context, attrs) {

    // Views looked up by id, cached after the first lookup
    private val viewCache = mutableMapOf<Int, View>()

    init {
        // Only the first attribute of the styleable is read; when it is missing, a decoded default
        // style is used.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.TimerText)
        val style = typedArray.getString(0) ?: StringDecoder.decode("")
        // Posting defers inflation until the view's message queue runs the runnable.
        post {
            applyStyle(this@TimerTextView, style)
        }
    }

    private fun inflateLayout(style: String) {
        // Only the two matching styles inflate a layout; any other value adds no children.
        when (style) {
            StringDecoder.decode("") -> LayoutInflater.from(context).inflate(R.layout.layout_timer_count, this)
            StringDecoder.decode("") -> LayoutInflater.from(context).inflate(R.layout.layout_timer_count_style_1, this)
        }
    }

    private fun applyStyle(view: TimerTextView, style: String) {
        view.inflateLayout(style)
    }

    private fun applyTime(view: TimerTextView, timeLeftInMs: Long) {
        view.updateTimeViews(timeLeftInMs)
    }

    /**
     * Negative input is clamped to zero. For example, 3,725,000 ms gives 1 hour, leaving 125,000
     * ms, which gives 2 minutes, leaving 5,000 ms, which gives 5 seconds. Values under 10 get a
     * decoded prefix, and hours have no upper limit.
     */
    private fun updateTimeViews(timeLeftInMs: Long) {
        var time = timeLeftInMs
        if (time < 0) time = 0
        val hours = time / 3600000
        (findCachedView(R.id.tvHour) as TextView).text =
            if (hours >= 10) hours.toString() else StringDecoder.decode("") + hours
        val remainingTimeInMsForMinutes = time % (3600 * 1000)
        val minutes = remainingTimeInMsForMinutes / 60000
        (findCachedView(R.id.tvMinute) as TextView).text =
            if (minutes >= 10) minutes.toString() else StringDecoder.decode("") + minutes
        val remainingTimeInMsForSeconds = remainingTimeInMsForMinutes % (60 * 1000)
        val seconds = remainingTimeInMsForSeconds / 1000
        (findCachedView(R.id.tvSecond) as TextView).text =
            if (seconds >= 10) seconds.toString() else StringDecoder.decode("") + seconds
    }

    /**
     * The update is posted so it queues behind the inflation posted from init.
     */
    fun setTime(time: Long) {
        post {
            applyTime(this, time)
        }
    }
    fun clearViews() {
        viewCache.clear()
    }

    /**
     * Only non-null lookups are cached, so a missing id is searched for again on each call.
     */
    fun findCachedView(i: Int): View? {
        var result = viewCache[i]
        if (result == null) {
            result = findViewById(i) ?: return null
            viewCache[i] = result;
        }
        return result
    }
}
