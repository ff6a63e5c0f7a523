package unnamed

import android.app.Activity

object PrivacyPageOpener {
    fun open(activity: Activity) {}
}
