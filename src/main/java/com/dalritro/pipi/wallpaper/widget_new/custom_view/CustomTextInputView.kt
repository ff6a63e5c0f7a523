/*
 * Shows a titled text field bound to an EditConfig.CustomText, limits input to its maximum and
 * shows a "(length/maximum)" counter. bind stores the config and fills the title, filter, text and
 * counter. After that, each edit from the CustomEditText callback is written into config.text,
 * then the counter is updated, then the listener is called. The config object is changed in place,
 * so whoever passed it to bind sees every edit.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

/**
 * 自定义文本输入：标题、输入框与字数统计
 */
class CustomTextInputView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    private var config: EditConfig.CustomText? = null
    private val titleLazy = lazy { findViewById<TextView>(com.versatile.bbzmtb.R.id.tvTitle) }
    private val countLazy = lazy { findViewById<TextView>(R.id.tvCount) }
    /**
     * The views are looked up on first use, which comes after the inflate in init has added them
     * to this layout.
     */
    private val inputLazy = lazy { findViewById<CustomEditText>(R.id.etInput) }

    private val etInput: CustomEditText by inputLazy
    private val tvCount: TextView by countLazy
    private val tvTitle: TextView by titleLazy

    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    interface OnTextChangedListener {
        fun onTextChanged(text: EditConfig.CustomText)
    }
    var listener: OnTextChangedListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_custom_custom_text, this)
        etInput.setOnTextChangeListener(object : CustomEditText.OnTextChangeListener {
            override fun onTextChanged2(s: String) {
                // This skips echoes of the stored text, such as the setText in bind, which runs
                // after config is assigned. Before bind, config is null, so nothing is stored and
                // the listener is not called.
                if (config?.text == s) return
                config?.text = s
                // Before bind the maximum falls back to 0, so typing "ab" shows "(2/0)".
                tvCount.text = "(${s.length}/${config?.maximum ?: 0})"
                config?.let {
                    listener?.onTextChanged(it)
                }
            }
        })
    }

    /**
     * 绑定给到的数据，刷新展示
     */
    fun bind(text: EditConfig.CustomText) {
        config = text
        // This replaces any existing filters with this single length filter.
        etInput.filters = arrayOf(InputFilter.LengthFilter(text.maximum))
        tvTitle.text = text.title
        etInput.setText(text.text)
        tvCount.text = "(${text.text.length}/${config?.maximum ?: 0})"
    }

    /**
     * Returns the view for an id and caches only non-null results, so a missed id is searched
     * again on the next call.
     */
    fun findViewCached(i: Int): View? {
        val map = viewCache
        var view = map[i]
        if (view == null) {
            view = findViewById(i)
            if (view != null) {
                map[i] = view
            }
        }
        return view
    }

    fun clearViewCache() {
        viewCache.clear()
    }
}
