/*
 * Runs the page where a user sets the transparent live wallpaper. A tap on the setup view checks
 * the session for any of three VIP types: members go on to a runtime permission request, and
 * others get a toast and the VIP screen. Once permission is granted, the page checks whether the
 * active wallpaper is TransparentWallpaperService2 from this package. If so, it reports success
 * through WallPaperModuleHelper. If not, it starts an activity with an intent carrying that
 * service's ComponentName and checks again in onActivityResult under request code 100. EventBus
 * registration in initViews is paired with unregistration in onDestroy.
 */
package com.dalritro.pipi.wallpaper.transparent

import android.app.WallpaperInfo
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.RelativeLayout
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.vip.VipActivityManage
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ActivityLifecycleTracker
import unnamed.EventTracker
import unnamed.FromPageInfo
import unnamed.IntegralEntranceHelper
import unnamed.PageTagHelper
import unnamed.RequestPermissionEvent
import unnamed.SessionManager
import unnamed.StringDecoder
import unnamed.StringTools

class TransparentActivity : BaseActivity() {

    override fun initViews() {
        super.initViews()
        // Both subscriber methods below are delivered on the main thread while the page is
        // registered.
        EventBus.getDefault().register(this)
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
                StringDecoder.decode(""), StringDecoder.decode(""),
                actionType = StringDecoder.decode(""), pageTag = pageTag.info
            )
        )
    }

    override fun initOnCreate() {
        super.initOnCreate()
        findViewById<RelativeLayout>(R.id.transparent_screen_setup)
            .setOnClickListener {
                // The preference is written before the VIP check, so it is stored whether or not
                // the user is a member.
                SPUtils.getInstance().put(StringDecoder.decode(""), StringDecoder.decode(""))
                checkVipThenStart()
            }
    }

    /**
     * Lets another component start the permission step directly, bypassing the VIP check in
     * checkVipThenStart.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(messageEvent: RequestPermissionEvent) {
        requestPermission()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(fromPageInfo: FromPageInfo) {
        // The entrance shows only when the event names this page, the helper is enabled and the
        // session lacks VIP type one, so type two or three members can still see it.
        if (fromPageInfo.fromPageDesValue == PageTag.TRANSPARENT.des && IntegralEntranceHelper.isEnabled && !SessionManager.hasVipTypeOne()) {
            IntegralEntranceHelper.showIntegralEntrance(this)
        }
    }

    private fun requestPermission() {
        // Only a grant leads on to applyOrPickWallpaper; a denial ends with a toast.
        PermissionUtils.permission(StringDecoder.decode(""))
            .callback(object : PermissionUtils.SimpleCallback {
                override fun onGranted() {
                    applyOrPickWallpaper()
                }

                override fun onDenied() {
                    ToastUtils.showShort(StringDecoder.decode(""))
                }
            }).request()
    }

    private fun checkVipThenStart() {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                pageTag = pageTag.info
            )
        )
        // Holding any one of the three VIP types is enough to continue.
        if (SessionManager.hasVipTypeOne() || SessionManager.hasVipTypeTwo() || SessionManager.hasVipTypeThree()) {
            requestPermission()
        } else {
            ToastUtils.showShort(StringDecoder.decode(""))
            // Tags the VIP screen with this page's description as where it was opened from.
            VipActivityManage.showVip(this, EventHelper().also { it.fromPage = PageTag.TRANSPARENT.des })
        }
    }

    /**
     * Returns true only when both the service class name and the package match the current
     * wallpaper; a null WallpaperInfo, as for a non-live wallpaper, gives false.
     */
    private fun isWallpaperActive(): Boolean {
        val wm = WallpaperManager.getInstance(applicationContext)
        val wpInfo: WallpaperInfo? = wm?.wallpaperInfo
        if (wpInfo != null) {
            applicationContext?.let {
                // Also matching the package keeps a same-named service from another app from
                // counting.
                if (StringTools.isEqual(TransparentWallpaperService2::class.java.name, wpInfo.serviceName, true) &&
                    StringTools.isEqual(it.packageName, wpInfo.packageName, true)
                ) {
                    return true
                }
            }
        }
        return false
    }


    private fun applyOrPickWallpaper() {
        // If the service is already the active wallpaper, nothing needs picking, so success is
        // reported at once.
        if (isWallpaperActive()) {
            WallPaperModuleHelper.callBySetSuccessful(
                this@TransparentActivity, SetSuccessScene.TRANSPARENT_WALLPAPER,
                tag = pageTag
            )
        } else {
            val intent = Intent(StringDecoder.decode(""))
            intent.putExtra(
                StringDecoder.decode(""),
                ComponentName(applicationContext, TransparentWallpaperService2::class.java)
            )
            ActivityLifecycleTracker.markResetPending()
            // Request code 100 is the one onActivityResult checks for.
            startActivityForResult(intent, 100)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // resultCode is ignored, and success is judged only by checking the active wallpaper
        // again, so a cancelled pick simply does nothing.
        if (requestCode == 100 && isWallpaperActive()) {
            WallPaperModuleHelper.callBySetSuccessful(
                this@TransparentActivity, SetSuccessScene.TRANSPARENT_WALLPAPER,
                tag = pageTag
            )
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_transparent
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    companion object {
        /**
         * The page tag travels on the intent through PageTagHelper and defaults to UNKNOWN.
         */
        fun launch(context: Context, pageTag: PageTag = PageTag.UNKNOWN) {
            context.startActivity(Intent(context, TransparentActivity::class.java).also { PageTagHelper.putPageTag(it, pageTag) })
        }
    }
}
