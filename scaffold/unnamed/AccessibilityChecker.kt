package unnamed

import android.content.Context

object AccessibilityChecker {
    fun check(context: Context) {}
}
