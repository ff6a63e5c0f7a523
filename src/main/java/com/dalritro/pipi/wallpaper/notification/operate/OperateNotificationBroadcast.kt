/*
 * Receives broadcasts from the wallpaper's operation notification and routes each one, by an
 * integer extra matched against PendingIntentEnum ids, to one of four handlers. An intent lacking
 * that extra reads as -1 and does nothing unless some enum id is -1. The sound, switch-preview and
 * layout-background handlers first report a click event through reportEvent and then act on
 * HomeLauncher or the wallpaper service. The timed switch only logs and refreshes.
 */
package com.dalritro.pipi.wallpaper.notification.operate

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.core.VideoWallpaperService
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import unnamed.EventTracker
import unnamed.HomeLauncher
import unnamed.StringDecoder

class OperateNotificationBroadcast : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {


        val operateType = intent.getIntExtra(StringDecoder.decode(""), -1)
        if (operateType == PendingIntentEnum.Sound.id) {

            handleSound(context,intent)

        } else if (operateType == PendingIntentEnum.SwitchPreview.id) {

            handleSwitchPreview()

        } else if (operateType == PendingIntentEnum.TimeSwitchPreview.id) {

            handleTimeSwitchPreview()

        } else {
            if (operateType == PendingIntentEnum.LayoutBackground.id) {
                handleLayoutBackground()
            }
        }
    }


    /**
     * Every parameter except the click id is a fixed decoded string, so the three reporting
     * handlers differ only in the id they pass.
     */
    private fun reportEvent(clickID: String) {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.createParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                actionType = StringDecoder.decode(""),
                clickId = clickID
            )
        )
    }

    private fun handleLayoutBackground() {
        Tag.log(StringDecoder.decode(""))
        val clickID = StringDecoder.decode("")
        reportEvent(clickID)

        HomeLauncher.restartLauncher()
    }

    /**
     * Unlike the other handlers, this one reports no click event.
     */
    private fun handleTimeSwitchPreview() {
        Tag.log(StringDecoder.decode(""))
        HomeLauncher.refresh()
    }

    private fun handleSwitchPreview() {
        Tag.log(StringDecoder.decode(""))
        val clickID = StringDecoder.decode("")
        reportEvent(clickID)

        HomeLauncher.showThrottled()
    }

    private fun handleSound(context: Context, intent: Intent) {
        Tag.log(StringDecoder.decode(""))
        val clickID = StringDecoder.decode("")
        reportEvent(clickID)
        // The extra defaults to false, so an intent without it takes the unmute path.
        val isMuteClick = intent.getBooleanExtra(
            StringDecoder.decode(""),
            false
        )
        // Toggle the wallpaper sound according to the clicked notification button
        if (isMuteClick) {
            // The mute branch sets the notify flag to true and deactivates HomeLauncher before
            // muting the service. The else branch mirrors each of these calls with the opposite
            // value and then unmutes.
            WallPaperModuleHelper.setNotifyEnabled(true)
            HomeLauncher.setActive(false)
            VideoWallpaperService.muteVoice(context)
        } else {
            WallPaperModuleHelper.setNotifyEnabled(false)
            HomeLauncher.setActive(true)
            VideoWallpaperService.unmuteVoice(context)
        }
    }
}
