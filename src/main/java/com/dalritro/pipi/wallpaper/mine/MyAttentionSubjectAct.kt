/*
 * Screen built from its layout. Its only code sets the title view to the mine_attention string
 * after the base class's initOnCreate.
 */
package com.dalritro.pipi.wallpaper.mine

import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity

/**
 * 我的订阅
 */
class MyAttentionSubjectAct : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_my_attention_subject

    override fun initOnCreate() {
        super.initOnCreate()
        findViewById<TextView>(R.id.tvTitle).setText(R.string.mine_attention)
    }
}
