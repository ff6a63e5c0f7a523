/*
 * Hosts an ad in a full-screen popup: onCreate wraps the layout's flAdRoot frame in an AdContainer
 * and passes it, with the activity, to the stored AdLauncher's show; the launcher must be set
 * before onCreate runs.
 */
package com.dalritro.pipi.wallpaper.base.ad

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import unnamed.AdContainer
import unnamed.AdLauncher

/**
 * Full-screen popup that hosts an ad inside the flAdRoot container.
 */
class AdContainerDialog(mActivity: Activity) : BaseFullScreenPopupView(mActivity) {
    var mActivity: Activity = mActivity

    var adCallback: AdLauncher? = null
    /**
     * Accepts only a non-null launcher.
     */
    fun setAdCallbackNotNull(adCallback: AdLauncher){
        this.adCallback= adCallback
    }
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_open_screen_ad_container
    }

    override fun onCreate() {
        super.onCreate()
        val container = AdContainer()
        container.attach(findViewById<FrameLayout>(R.id.flAdRoot))
        // With no launcher set, show is skipped and the popup stays empty.
        adCallback?.show(mActivity,container)
    }
}
