/*
 * About screen that shows the title, app version and name, and opens the disclaimer, user
 * agreement and privacy policy from their rows. When HostAppConfig reports debug enabled, logo
 * taps are counted in clickCount. A main-looper handler clears that count once taps stop for 500
 * ms.
 */
package com.dalritro.pipi.wallpaper.mine

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.AppUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import kotlinx.android.synthetic.main.activity_about.*
import unnamed.HostAppConfig
import unnamed.PrivacyPageOpener
import unnamed.SessionManager
import unnamed.StringDecoder
import unnamed.WebLauncher

/**
 * 关于
 */
class AboutAct : BaseActivity() {
    var clickCount = 0
    /**
     * Runs on the main looper, so the reset happens on the same thread as the taps. Any message it
     * receives, whatever its what value, sets the count back to 0.
     */
    var handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            clickCount = 0
        }
    }

    override fun initOnCreate() {
        super.initOnCreate()
        findViewById<TextView>(R.id.tvTitle).text = StringDecoder.decode("")
        // The version label is a decoded prefix followed by the installed version name.
        tvAboutVersion.text = StringDecoder.decode("") + AppUtils.getAppVersionName()
        tvAboutName.text = getString(R.string.app_name)
    }

    override fun initBackListener() {
        super.initBackListener()
        rlAboutDisclaimer.setOnClickListener {
            val url = StringDecoder.decode("")
            val appname = SessionManager.getTitleText()
            // Builds one string from decoded pieces around the session title text and url, and
            // hands it to WebLauncher.
            WebLauncher.open(this, StringDecoder.decode("") + appname + StringDecoder.decode("") + url + StringDecoder.decode(""))
        }
        rlAboutUserAgreement.setOnClickListener {
            PrivacyPageOpener.openUserAgreement(this)
        }
        rlAboutPolicy.setOnClickListener {
            PrivacyPageOpener.openPrivacyPolicy(this)
        }
        findViewById<ImageView>(R.id.imgAboutLogo).setOnClickListener {
            if (HostAppConfig.isDebugEnabled()) {
                // Once tvDevicesId is visible, further taps are ignored and not counted.
                if (findViewById<TextView>(R.id.tvDevicesId).visibility == View.VISIBLE) {
                    return@setOnClickListener
                }
                // counts logo taps; the count resets 500 ms after the last tap
                handler.removeCallbacksAndMessages(null)
                // Taps closer together than 500 ms keep adding. For example, three taps 300 ms
                // apart give 3, and the count drops to 0 half a second after the last one.
                clickCount++
                handler.sendEmptyMessageDelayed(4096, 500.toLong())
            }
        }

    }


    override fun getLayoutId(): Int = R.layout.activity_about
}
