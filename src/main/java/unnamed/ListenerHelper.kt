/*
 * Starts setting a landing wallpaper as the live wallpaper. startSetWallpaper first stores the
 * chosen group in LandingManager. It then opens the chooser at once when no ad is due or any VIP
 * is held. Otherwise it runs WallPaperModuleHelper's VIP check, whose failure path loads an
 * AdType.MOTIVATIONAL ad and opens the chooser when that ad closes. openChooser sets
 * LandingManager up with the activity and launches the system live-wallpaper chooser aimed at
 * LandingService.
 */
package unnamed

import android.app.Activity
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Intent
import android.view.ViewGroup
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.home.bean.LandingElementGroupBean
import com.dalritro.pipi.wallpaper.landing.core.view.LandingService

/** Sets a landing wallpaper: past the VIP check (or a rewarded ad), through the live-wallpaper chooser. */
object ListenerHelper {

    fun startSetWallpaper(activity: Activity, bean: LandingBean, group: LandingElementGroupBean, adContainer: ViewGroup) {
        // The group is stored before any branch, so it is already set on every path that reaches
        // openChooser.
        LandingManager.setCurrentGroup(group)
        if (!AdManager.shouldShowAd() || SessionManager.hasAnyVip()) return openChooser(activity)
        WallPaperModuleHelper.runWithVipCheck(activity, EventHelper().apply {
            this.bean = bean
            actionType = 6
        }, object : ResultCallback<Int, Int> {
            override fun onSuccess(value: Int) = openChooser(activity)

            override fun onFailure(value: Int) {
                // The ad shows as soon as it loads, inside adContainer. In this branch the chooser
                // opens only when the ad reports that it has closed.
                AdLauncher.Builder(StringDecoder.decode(""), StringDecoder.decode(""), AdType.MOTIVATIONAL)
                    .showOnLoad()
                    .container(adContainer)
                    .setCallback(object : AdLauncherListener() {
                        override fun onAdClosed(ad: AdLauncher) = openChooser(activity)
                    }).build().load(activity)
            }
        })
    }

    fun openChooser(activity: Activity) {
        LandingManager.setup(activity)
        val intent = Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER)
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, ComponentName(activity, LandingService::class.java))
        // Request code 400 lets the activity's onActivityResult tell this chooser's result apart
        // from others.
        activity.startActivityForResult(intent, 400)
    }
}
