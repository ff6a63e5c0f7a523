package unnamed

import android.view.View

/** The points entrance on the detail page; it shows only when the server's config turns it on. */
object IntegralEntranceHelper {
    var isEnabled = false

    fun show(view: View?) {
        view?.visibility = if (isEnabled) View.VISIBLE else View.GONE
    }

    fun moveEntrance(view: View?) {
        show(view)
    }
}
