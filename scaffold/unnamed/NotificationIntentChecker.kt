package unnamed

import android.content.Context
import android.content.Intent

object NotificationIntentChecker {
    fun check(context: Context) {}
    fun isNotificationIntent(intent: Intent): Boolean = false
}
