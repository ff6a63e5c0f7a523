/*
 * Shows a screen whose layout holds a web view and connects that view's two page callbacks to
 * native screens. The web view's listener forwards a VIP request to the VIP activity and a privacy
 * request to the privacy policy page. launch is the entry point other code uses to open this
 * screen.
 */
package com.dalritro.pipi.wallpaper.act

import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.vip.VipActivityManage
import kotlinx.android.synthetic.main.activity_desk.*
import unnamed.DeskWebListener
import unnamed.PrivacyPageOpener

class DeskAct : BaseActivity() {
    companion object {
        /**
         * Builds a plain explicit Intent with no flags or extras and starts it from whatever
         * Context the caller passes.
         */
        fun launch(activity: Context) {
            val intent = Intent(activity, DeskAct::class.java)
            activity.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_desk
    override fun initOnCreate() {
        super.initOnCreate()

        // post defers the setup to the UI thread's queue, so it runs after onCreate has finished
        // inflating the layout.
        mWebView.post {
            mWebView.setupWebView(object : DeskWebListener {
                override fun onOpenVip() {
                    // Each VIP request passes a fresh EventHelper.
                    VipActivityManage.startVipActivity(this@DeskAct, EventHelper())
                }
                override fun onOpenPrivacy() { PrivacyPageOpener.openPrivacyPolicy(this@DeskAct) }
            })
        }
    }
}
