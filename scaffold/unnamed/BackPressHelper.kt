// Temporary scaffold for BackPressHelper (vip, A09).
package unnamed

import android.app.Activity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.vip.helper.Detain4ClickBackScene

class BackPressHelper(activity: Activity) {
    fun onPayClick() {}
    fun handleBackPress(eventHelper: EventHelper?, callback: (Detain4ClickBackScene) -> Unit) {}
}
