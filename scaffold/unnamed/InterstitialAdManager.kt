package unnamed

import android.app.Activity

object InterstitialAdManager {
    fun loadAd(activity: Activity) {}
    fun showAd(activity: Activity, listener: AdStateListener?) {}
}
