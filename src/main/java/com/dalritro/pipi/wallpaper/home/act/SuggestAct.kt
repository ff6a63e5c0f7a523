/*
 * Provides a feedback form. Text is capped at 50 characters, a length counter is shown, and the
 * submit button's background reflects whether any text is present. Submitting non-empty text
 * passes it to HomePresenter.postSuggest. The onSuccess callback shows a toast and closes the
 * screen. All views are looked up through findViewCached, which keeps each found view in a map
 * keyed by id.
 */
package com.dalritro.pipi.wallpaper.home.act

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.HomePresenter
import unnamed.StringDecoder
import unnamed.TagListView

class SuggestAct : BaseActivity(), TagListView {
    lateinit var presenter: HomePresenter
    override fun getLayoutId() = R.layout.activity_suggest


    override fun onLoadError(errorType: Int) {
    }

    override fun initViews() {
        super.initViews()
        // `presenter` is lateinit and is assigned only here, so the submit handler depends on this
        // having run first.
        presenter = HomePresenter(this)
    }

    override fun onSuccess() {
        Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
        finish()
    }

    override fun initOnCreate() {
        super.initOnCreate()
        findViewCached<TextView>(R.id.tvTitle)!!.text = StringDecoder.decode("")
    }

    override fun initBackListener() {
        super.initBackListener()
        findViewCached<EditText>(R.id.edtSuggestInput)!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                val str: String = s.toString()
                // Replacing the text with its first 50 characters runs this watcher again with the
                // shorter text. That second pass takes the else branch and updates the counter.
                // The cursor is then moved to the end.
                if (str.length > 50) {
                    val substring: CharSequence = str.subSequence(0, 50)
                    findViewCached<EditText>(R.id.edtSuggestInput)!!.setText(substring.toString())
                    findViewCached<EditText>(R.id.edtSuggestInput)!!.setSelection(substring.toString().length)
                } else {
                    findViewCached<TextView>(R.id.tvSuggestNum)!!.setText(str.length.toString() + StringDecoder.decode(""))
                }
                // Reads the field again instead of using `str`, so the button state matches any
                // truncated text.
                refreshSubmitState(findViewCached<EditText>(R.id.edtSuggestInput)!!.text.toString())
            }
        })
        findViewCached<TextView>(R.id.tvSuggestSubmit)!!.setOnClickListener {
            val content = findViewCached<EditText>(R.id.edtSuggestInput)!!.text.toString()
            // Only a zero-length string is refused. Text made only of spaces is still posted.
            if (TextUtils.isEmpty(content)) {
                ToastUtils.showShort(StringDecoder.decode(""))
            } else {
                presenter.postSuggest(content)
            }
        }
    }

    /**
     * Holds views by id as findViewCached finds them. Entries are never removed.
     */
    private val views = mutableMapOf<Int, View>()

    // 已找到的控件按 id 缓存，找不到时不缓存并返回 null
    fun <T : View> findViewCached(id: Int): T? =
            views.getOrPut(id) { findViewById<T?>(id) ?: return null } as T

    private fun refreshSubmitState(s: String) {
        // Only the background changes here. The button stays clickable, and the click handler does
        // its own emptiness check.
        if (s.isNotEmpty()) {
            findViewCached<TextView>(R.id.tvSuggestSubmit)!!.setBackgroundResource(R.drawable.bg_common_button_c24)
        } else {
            findViewCached<TextView>(R.id.tvSuggestSubmit)!!.setBackgroundResource(R.drawable.bg_e6e6e6_c24)
        }
    }
}
