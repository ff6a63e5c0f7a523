/*
 * Hosts a TextLockParameterView and closes the activity on that view's close event. The view
 * re-checks its permission hints on every resume, so they are current whenever the user returns to
 * this screen.
 */
package com.dalritro.pipi.wallpaper.lock.parameter

import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity

class TextLockParameterActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_text_lock_parameter

    override fun initViews() {
        findViewById<TextLockParameterView>(R.id.textLockParameterView).setCloseEvent { finish() }
    }

    override fun onResume() {
        super.onResume()
        findViewById<TextLockParameterView>(R.id.textLockParameterView).refreshPermissionHints()
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, TextLockParameterActivity::class.java))
        }
    }
}
