package unnamed

import android.app.Activity
import android.content.Context
import android.view.View
import com.dalritro.pipi.wallpaper.R

/** The points entrance on the detail page; it shows only when the server's config turns it on. */
object IntegralEntranceHelper {
    var isEnabled = false

    fun show(view: View?) {
        view?.visibility = if (isEnabled) View.VISIBLE else View.GONE
    }

    fun moveEntrance(view: View?) {
        show(view)
    }

    fun showIntegralEntrance(activity: Activity) {
        show(activity.findViewById(R.id.moveIntegralEntrance))
    }

    /** 打开积分兑换页 */
    fun launch(context: Context) {
        WebLauncher.open(context, StringDecoder.decode(""))
    }
}
