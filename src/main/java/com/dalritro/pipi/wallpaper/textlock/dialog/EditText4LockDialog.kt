/*
 * Bottom popup that collects one line of text. Tapping the tvLockDialog view or pressing the
 * keyboard's Done action both run submitText. submitText passes the trimmed input to callBack and
 * closes the popup, or shows a short toast and stays open when nothing is left after trimming.
 */
package com.dalritro.pipi.wallpaper.textlock.dialog

import android.content.Context
import android.text.TextUtils
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.lxj.xpopup.core.BottomPopupView
import com.dalritro.pipi.wallpaper.textlock.R
import unnamed.StringDecoder

class EditText4LockDialog(context: Context, var callBack: (String) -> Unit) : BottomPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_edittext_for_lock
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tvLockDialog).setOnClickListener {
            submitText()
        }
        findViewById<EditText>(R.id.edtLockDialog).setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                submitText()
                // Returning true marks Done as handled so the editor's default action is skipped;
                // any other action returns false and falls through.
                true
            } else {
                false
            }
        }
    }

    /**
     * 提交输入框内容
     */
    private fun submitText() {
        // Trimming first means input made only of spaces counts as empty.
        val str = findViewById<EditText>(R.id.edtLockDialog).text.toString().trim()
        if (!TextUtils.isEmpty(str)) {
            callBack.invoke(str)
            dismiss()
        } else {
            ToastUtils.showShort(StringDecoder.decode(""))
        }
    }
}
