/*
 * Screen that sets its title text and then adds a LandingWallpaperFragment into landingContainer,
 * which supplies the actual list.
 */
package com.dalritro.pipi.wallpaper.landing

import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import unnamed.StringDecoder

class LandingActivity : com.dalritro.pipi.wallpaper.base.BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_landing
    }

    override fun initOnCreate() {
        findViewById<TextView>(R.id.tvTitle).text =  StringDecoder.decode("")
        supportFragmentManager
            .beginTransaction()
            .add(R.id.landingContainer, LandingWallpaperFragment())
            .commit()
    }
}
