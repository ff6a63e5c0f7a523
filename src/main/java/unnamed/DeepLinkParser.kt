/*
 * Keeps the data URI of the latest launch intent; a null intent, or one without data, leaves the
 * earlier value in place.
 */
package unnamed

import android.content.Intent
import android.net.Uri

/**
 * 记录启动 Intent 携带的深度链接
 */
object DeepLinkParser {
    var lastUri: Uri? = null
        private set

    fun parse(intent: Intent?) {
        lastUri = intent?.data ?: return
    }
}
