// Temporary scaffold for unnamed.WidgetDetailRouter (widgets, A05).
package unnamed

import android.content.Context

object WidgetDetailRouter {
    fun open(context: Context, code: String, category: String) {}
}
