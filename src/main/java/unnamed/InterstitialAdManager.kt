/*
 * Singleton state shared with InterstitialAdListener: one ad and the listener from the latest show
 * request.
 */
package unnamed

import android.app.Activity
import com.dalritro.pipi.wallpaper.base.ad.AdStateEnum

object InterstitialAdManager {
    private var listener: AdStateListener? = null
    private var ad: AdLauncher? = null

    fun loadAd(activity: Activity) {
    }

    fun showAd(activity: Activity, listener: AdStateListener?) {
        this.listener = listener
        if (ad?.state == AdStateEnum.LOADED) {
            ad?.show(activity)
        } else {
            listener?.onAdStateChanged(AdStateEnum.FINISH)
            ad = null
        }
    }

    fun getListener(): AdStateListener? {
        return listener
    }

    fun setListener(listener: AdStateListener?) {
        this.listener = listener
    }
}
