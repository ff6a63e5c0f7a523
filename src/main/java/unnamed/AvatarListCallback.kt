/*
 * Exposes a count, lets CountChangeListener instances be attached and detached, and shows a dialog
 * for an AvatarBean over an activity.
 */
package unnamed

import android.app.Activity
import com.dalritro.pipi.wallpaper.avatar.AvatarBean
import com.dalritro.pipi.wallpaper.base.EventHelper

interface AvatarListCallback {
    val count: Int

    fun attach(listener: CountChangeListener)

    fun detach(listener: CountChangeListener)

    fun showDialog(activity: Activity, bean: AvatarBean, helper: EventHelper)
}
