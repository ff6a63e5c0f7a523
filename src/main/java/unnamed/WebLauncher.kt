/*
 * Opens a URL with whatever activity handles ACTION_VIEW; open only forwards to openUrl.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri

/** Opens an agreement or help page in the browser. */
object WebLauncher {
    @JvmStatic
    fun open(context: Context, url: String) {
        openUrl(context, url)
    }

    @JvmStatic
    fun openUrl(context: Context, url: String) {
        // NEW_TASK lets a non-activity context start it. Any failure to start is printed and
        // swallowed.
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
