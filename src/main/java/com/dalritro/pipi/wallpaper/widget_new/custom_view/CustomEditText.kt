/*
 * An EditText that reports its text to a single listener only after typing pauses for 300 ms. It
 * also lets code set text through setText(String) without triggering that report.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.text.Editable
import android.util.AttributeSet

class CustomEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    androidx.appcompat.widget.AppCompatEditText(context, attrs) {
    private var textChangeListener: OnTextChangeListener? = null
    /**
     * True only while setText(String) runs, so the watcher ignores text set by code.
     */
    private var suppressWatcher = false
    private val textChangeTask = Runnable {
        dispatchTextChange()
    }

    init {
        this.addTextChangedListener(object : android.text.TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            override fun afterTextChanged(s: Editable?) {
                if (s == null || suppressWatcher) {
                    return
                }
                // Removing the pending task before reposting restarts the delay on every edit. For
                // example, three keystrokes 100 ms apart produce one dispatch, 300 ms after the
                // last keystroke.
                removeCallbacks(textChangeTask)
                postDelayed(textChangeTask, 300)
            }
        })
    }

    fun setOnTextChangeListener(listener: OnTextChangeListener) {
        this.textChangeListener = listener
    }

    private fun dispatchTextChange() {
        // Reads the text when the delay ends, so the listener gets the latest content rather than
        // the edit that scheduled the task.
        val text = text?.toString() ?: return
        textChangeListener?.onTextChanged2(text)
    }

    /**
     * Only this String overload suppresses the watcher; the inherited setText overloads still
     * schedule a dispatch.
     */
    fun setText(text: String) {
        suppressWatcher = true
        super.setText(text)
        suppressWatcher = false
    }

    interface OnTextChangeListener {
        fun onTextChanged2(text: String)
    }
}
