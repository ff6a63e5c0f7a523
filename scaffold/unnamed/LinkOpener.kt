// Temporary scaffold for unnamed.LinkOpener (shell, A01).
package unnamed

import android.app.Activity
import com.dalritro.pipi.wallpaper.base.LinkType

object LinkOpener {
    fun openLink(activity: Activity, type: LinkType) {}
}
